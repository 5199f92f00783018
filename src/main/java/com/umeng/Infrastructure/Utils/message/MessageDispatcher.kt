/*
 * One shared dispatcher keeps the listeners for each name in the order they were added; a listener
 * added twice is called twice.
 */
package com.umeng.Infrastructure.Utils.message

import com.tencent.interfaces.ICommonNotice

/**
 * Delivers a message by name to the listeners registered for that name.
 */
class MessageDispatcher private constructor() {
    private val listeners = HashMap<String, MutableList<ICommonNotice>>()

    fun AddListener(name: String, listener: ICommonNotice) {
        listeners.getOrPut(name) { ArrayList() }.add(listener)
    }

    fun SendMessage(name: String) {
        // toList copies the list, so a listener that adds another one during delivery leaves the
        // loop intact. An unknown name delivers nothing.
        listeners[name]?.toList()?.forEach { it.Message() }
    }

    companion object {
        private val instance = MessageDispatcher()

        @JvmStatic
        fun getInstance(): MessageDispatcher = instance
    }
}
