/*
 * Checks HashUtils' salted hashing through its static calls. hash returns a hex digest and a hex
 * salt, validateText rehashes a text with a salt and compares, and setHashingAlgorithm swaps the
 * digest for later calls. Each test relies on the @After reset.
 */
package com.galnotro.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.NoSuchAlgorithmException;

import org.junit.After;
import org.junit.Test;

public class HashUtilsTest {
    /** SHA-256 of "abc". */
    private static final String SHA256_ABC = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

    /**
     * The algorithm is shared by the whole process, so every test leaves SHA-256 in force.
     */
    @After
    public void restoreDefaultAlgorithm() throws NoSuchAlgorithmException {
        HashUtils.setHashingAlgorithm("SHA-256");
    }

    @Test
    public void hashWithFreshSaltValidatesOnlyTheSameTextAndSalt() {
        String[] first = HashUtils.hash("secret");
        String[] second = HashUtils.hash("secret");

        // SHA-256 gives 32 bytes, so 64 hex digits; a fresh salt is 16 bytes, so 32 digits.
        assertTrue(first[0].matches("[0-9a-f]{64}"));
        assertTrue(first[1].matches("[0-9a-f]{32}"));
        assertNotEquals(first[1], second[1]);

        assertTrue(HashUtils.validateText(first[0], "secret", first[1]));
        assertFalse(HashUtils.validateText(first[0], "Secret", first[1]));
        // The same text under another salt must fail, so the salt feeds the digest.
        assertFalse(HashUtils.validateText(first[0], "secret", second[1]));
    }

    @Test
    public void hashWithGivenSaltDigestsSaltBeforeText() {
        // Hex "61" is the single byte 0x61, the letter a; digesting the salt and then the text
        // gives SHA-256 of "abc".
        String[] fromHex = HashUtils.hash("bc", "61");
        String[] fromBytes = HashUtils.hash("bc", new byte[] {0x61});

        assertEquals(SHA256_ABC, fromHex[0]);
        assertEquals(SHA256_ABC, fromBytes[0]);
        assertEquals("61", fromHex[1]);
        assertEquals("61", fromBytes[1]);
    }

    @Test
    public void setHashingAlgorithmChangesTheDigestAndRefusesUnknownNames() throws NoSuchAlgorithmException {
        HashUtils.setHashingAlgorithm("MD5");
        String[] md5 = HashUtils.hash("secret");
        // MD5 gives 16 bytes, so 32 hex digits.
        assertTrue(md5[0].matches("[0-9a-f]{32}"));
        assertTrue(HashUtils.validateText(md5[0], "secret", md5[1]));

        HashUtils.setHashingAlgorithm("SHA-256");
        // validateText rehashes with the algorithm in force now, so the MD5 hash no longer
        // matches.
        assertFalse(HashUtils.validateText(md5[0], "secret", md5[1]));

        try {
            HashUtils.setHashingAlgorithm("NO-SUCH-DIGEST");
            fail("an unknown algorithm must throw");
        } catch (NoSuchAlgorithmException expected) {
            // The current algorithm stays in force.
        }
        // Getting the SHA-256 value here shows the failed call left SHA-256 in place.
        assertEquals(SHA256_ABC, HashUtils.hash("bc", "61")[0]);
    }
}
