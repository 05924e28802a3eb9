/*
 * Holds up to eleven profile values from a third-party sign-in; each field is public, starts null,
 * and is set by whoever fills the result.
 */
package com.syvetor.basis.componentprovider.account.auth;

/** The profile values a third-party sign-in hands back. */
public class AuthResult {
    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
    public String fifthValue;
    public String sixthValue;
    public String seventhValue;
    public String eighthValue;
    public String ninthValue;
    public String tenthValue;
    public String eleventhValue;
}
