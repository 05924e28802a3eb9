package com.syvetor.basis.componentprovider.main.tab;

/** Told when the app's start has completed. */
public interface LaunchCompleteListener {
}
