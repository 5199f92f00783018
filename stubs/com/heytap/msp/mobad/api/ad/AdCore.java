// Stand-in for the OPPO ad SDK (an ad service that no registry serves); see stubs/ in the README.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What every stand-in ad shares: the answer for its unit id, its creative, its placeholder
 * files, and the full-screen dialog with a close control.
 */
final class AdCore {
    static final int CODE_NO_AD = 10003;
    static final int CODE_NOT_ON_SCREEN = 10004;
    /** How long a stand-in video plays. */
    static final long VIDEO_MS = 5000;

    final Context context;
    final String posId;
    final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    AdCore(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    /** An empty unit id has no ad. */
    boolean hasAd() {
        return posId != null && !posId.isEmpty();
    }

    String noAdMessage() {
        return "no ad for posId '" + posId + "'";
    }

    String title() {
        return "Ad " + posId;
    }

    /** The ad's title on a solid blue block; a tap runs onClick. */
    TextView creative(Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(title());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /** A plain gray control with the word that closes; a tap runs onClose. */
    Button closeControl(Runnable onClose) {
        Button close = new Button(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> onClose.run());
        return close;
    }

    /** Runs onShow once, when view is on screen (attached to a window), now if it already is. */
    static void whenOnScreen(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            onShow.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A placeholder creative file of one solid colour, written once to the cache; its path. */
    String creativeFile(String name, int color) {
        File file = new File(context.getCacheDir(), "standin-ad-" + name + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return file.getAbsolutePath();
    }

    /** Shows the creative full screen with a close control, which dismisses it and runs onClose. */
    void showFullScreen(Runnable onShow, Runnable onClick, Runnable onClose) {
        dismiss();
        FrameLayout root = new FrameLayout(context);
        root.addView(creative(onClick), new FrameLayout.LayoutParams(-1, -1));
        root.addView(closeControl(() -> {
            dismiss();
            onClose.run();
        }), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        whenOnScreen(root, onShow);
        dialog = new Dialog((Activity) context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.show();
    }

    void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
