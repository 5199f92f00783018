// Stand-in for the OPPO game-center SDK (a sign-in service that no registry serves); see stubs/ in the README.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
