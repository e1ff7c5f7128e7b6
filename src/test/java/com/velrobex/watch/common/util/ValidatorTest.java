/*
 * Pins Validator's static checks with accepting and rejecting examples, including empty and null
 * input, which each method is expected to handle without throwing.
 */
package com.velrobex.watch.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The account rules: which text counts as a mobile number or an e-mail (that choice picks SMS or
 * e-mail codes and the login type), white space in passwords, and the masked forms shown.
 */
public class ValidatorTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOneThenThreeToNine() {
        assertTrue(Validator.isMobile("13812345678"));
        assertTrue(Validator.isMobile("19912345678"));
        // A second digit of 2 fails, and so do ten, twelve or non-digit characters.
        assertFalse(Validator.isMobile("12812345678"));
        assertFalse(Validator.isMobile("1381234567"));
        assertFalse(Validator.isMobile("138123456789"));
        assertFalse(Validator.isMobile("1381234567a"));
        assertFalse(Validator.isMobile(""));
        assertFalse(Validator.isMobile(null));
    }

    @Test
    public void emailNeedsANameAnAtAndADottedDomain() {
        assertTrue(Validator.validateEmail("john.doe+watch@mail.example.com"));
        assertFalse(Validator.validateEmail("13812345678"));
        // A domain without a dot fails, as do a missing name and a space in the name.
        assertFalse(Validator.validateEmail("john@localhost"));
        assertFalse(Validator.validateEmail("@mail.com"));
        assertFalse(Validator.validateEmail("john doe@mail.com"));
        assertFalse(Validator.validateEmail(null));
    }

    @Test
    public void passwordsWithAnyWhiteSpaceAreCaught() {
        assertTrue(Validator.containSpace("abc def"));
        assertTrue(Validator.containSpace("abc\tdef"));
        assertFalse(Validator.containSpace("abcdef"));
        assertFalse(Validator.containSpace(null));
    }

    @Test
    public void maskingHidesTheMiddleOfAPhoneAndTheNameOfAnEmail() {
        // Eleven digits keep the first three and the last four around four stars. A seven-digit
        // value is expected back unchanged.
        assertEquals("138****5678", Validator.enCodeMobile("13812345678"));
        assertEquals("1234567", Validator.enCodeMobile("1234567"));
        // Only the first letter of the name is kept, followed by four stars whatever the name's
        // length. Text without an @ comes back unchanged.
        assertEquals("j****@mail.com", Validator.enCodeEmail("john@mail.com"));
        assertEquals("not-an-email", Validator.enCodeEmail("not-an-email"));
    }
}
