/*
 * Holds one LaunchCompleteListener in a public field that the constructor assigns and any caller
 * may later replace.
 */
package com.syvetor.main.launch;

import com.syvetor.basis.componentprovider.main.tab.LaunchCompleteListener;

public class LaunchCompleteHolder {

    public LaunchCompleteListener launchCompleteListener;
    
    public LaunchCompleteHolder(LaunchCompleteListener launchCompleteListener) {
        this.launchCompleteListener = launchCompleteListener;
    }
}
