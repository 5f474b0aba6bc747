// Stand-in for the vivo push SDK (not served): records what it is asked; no network.
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
