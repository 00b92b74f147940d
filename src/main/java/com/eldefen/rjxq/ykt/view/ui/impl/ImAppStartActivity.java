/*
 * Two navigation callbacks for a start screen's view: one general, one toward login.
 */
package com.eldefen.rjxq.ykt.view.ui.impl;

public interface ImAppStartActivity {
    void startIntent();

    void startLoginIntent();
}
