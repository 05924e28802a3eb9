package LiLlL1i1li1.llLi1L11.llLi1L11.llLi1L11.L11Ii1IiiiL;

import android.app.Activity;

import LiLlL1i1li1.llLi1L11.llLi1L11.llLi1L11.LLII1L1LLL1.L1LiLl_2;
import LiLlL1i1li1.llLi1L11.llLi1L11.llLi1L11.UpdateBuilder;

/**
 * Replacement for the update library's download notifier base (not served, obfuscated names): the library
 * asks it for a listener of one APK download; L1LiLl is the update run it belongs to.
 */
public abstract class L11Ii1IiiiL {
    public UpdateBuilder L1LiLl;

    public abstract l1i1lllL L1LiLl(L1LiLl_2 update, Activity activity);
}
