package LiLlL1i1li1.llLi1L11.llLi1L11.llLi1L11.LLII1L1LLL1;

/** Replacement for the update library's model of one available update. */
public class L1LiLl_2 {
}
