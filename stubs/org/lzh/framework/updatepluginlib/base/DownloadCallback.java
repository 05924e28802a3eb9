package LiLlL1i1li1.llLi1L11.llLi1L11.llLi1L11.L11Ii1IiiiL;

import java.io.File;

/** Replacement for the update library's download listener: start, progress, done and error. */
public interface l1i1lllL {
    void llLi1L11();

    void LiLlL1i1li1(long current, long total);

    void LLII1L1LLL1(File file);

    void L11Ii1IiiiL(Throwable t);
}
