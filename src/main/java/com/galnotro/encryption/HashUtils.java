package com.galnotro.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Class to hash strings. It uses SHA-256 as the default hashing algorithm and randomly generates a 16 byte long salt.<br>
 * Options to specify a custom salt are also provided. However in both case hashText() is called to hash the supplied text.
 */
public class HashUtils {
    /**
     * Shared by every caller in the process; a change via setHashingAlgorithm affects hashes
     * computed afterwards, and older hashes then validate only if it is set back.
     */
    private static String hashAlgorithm = "SHA-256";

    /**
     * Validate a String by hashing it with the same salt and algorithm as the one originally used.
     * <p>If the value matches the one previously hashed with the same salt and algorithm it returns true. Otherwise it returns false.</p>
     * @param hashedText        the hashed text to use as reference for the validation
     * @param originalText      the original text to hash and compare to previously hashedText
     * @param salt              the salt used to hash the originalText
     * @return                  a boolean indicating if hashedText and originalText do indeed match
     */
    public static boolean validateText(final String hashedText, final String originalText, final String salt) {
        byte[] saltBytes = saltAsBytes(salt);
        byte[] result;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(hashAlgorithm);

            // The salt goes into the digest before the text, matching the order in hashText;
            // reversing either side breaks validation of existing hashes.
            md.update(saltBytes);

            // getBytes() uses the platform default charset here, so a non-ASCII text only
            // validates on a platform with the same default as the one that hashed it.
            result = md.digest(originalText.getBytes());

            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading "1", so
                // every byte gives exactly two digits: 0x0a becomes "10a", then "0a"; a 32-byte
                // SHA-256 digest gives 64 characters.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }

            // isEqual compares the whole arrays without stopping at the first differing byte; the
            // stored hash must be lowercase hex, since the encoding below never emits uppercase.
            return MessageDigest.isEqual(hashedText.getBytes(StandardCharsets.UTF_8),
                    sb.toString().getBytes(StandardCharsets.UTF_8));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the algorithm is unavailable, so validation then fails closed.
        return false;
    }

    private static byte[] saltAsBytes(String salt) {
        // An odd-length salt silently loses its last character; "abc" yields one byte, 0xab.
        byte[] saltBytes = new byte[salt.length() / 2];

        for (int i = 0; i < saltBytes.length; i++) {
            String s = salt.substring(i * 2, i * 2 + 2);
            // Integer.valueOf accepts upper or lower case hex and throws NumberFormatException on
            // any other pair; byteValue keeps the low 8 bits, so "ff" becomes -1.
            saltBytes[i] = Integer.valueOf(s, 16).byteValue();
        }
        return saltBytes;
    }

    /**
     * Hash the specified text on the fly with a generated salt.<br>
     * The hashed text will be hashed with SHA-256 unless a different one has been specified with setHashingAlgorithm().
     * @param text      The text to be hashed
     * @return          The 2 elements string array containing the hashed text at position 0 and the hexadecimal encoded salt used to hash it at position 1
     */
    public static String[] hash(final String text) {
        // A fresh 16-byte salt per call, returned as 32 hex characters in position 1.
        return hashText(text, generateSalt(16));
    }

    /**
     * Hash the specified text on the fly with the provided salt.<br>
     * The hashed text will be hashed with SHA-256 unless a different one has been specified with setHashingAlgorithm().
     * @param text      The text to be hashed
     * @param salt      The hex representation of the salt to use. It must be converted to a byte array before being passed as parameter to hashText()
     * @return          The 2 elements string array containing the hashed text at position 0 and the hexadecimal encoded salt used to hash it at position 1
     * @see HashUtils#saltAsBytes(String salt)
     * @see HashUtils#hashText(String text, byte[] salt);
     */
    public static String[] hash(final String text, final String salt) {
        byte[] saltBytes = saltAsBytes(salt);
        return hashText(text, saltBytes);
    }

    /**
     * Hash the specified text on the fly with the provided salt.<br>
     * The hashed text will be hashed with SHA-256 unless a different one has been specified with setHashingAlgorithm().
     * @param text      The text to be hashed
     * @param salt      The byte array representation of the salt to use
     * @return          The 2 elements string array containing the hashed text at position 0 and the hexadecimal encoded salt used to hash it at position 1
     */
    public static String[] hash(final String text, final byte[] salt) {
        return hashText(text, salt);
    }

    /**
     * Returns {hash, saltHex}; if the algorithm is unavailable both entries stay null.
     */
    private static String[] hashText(final String text, final byte[] salt) {
        byte[] hashedText;
        MessageDigest md = null;
        String[] result = new String[2];

        try {
            md = MessageDigest.getInstance(hashAlgorithm);

            md.update(salt);

            // Here we hash the text
            hashedText = md.digest(text.getBytes());

            // We then put the resut into a StringBuilder and return its string representation
            StringBuilder sb = new StringBuilder();
            for (byte b : hashedText) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            result[0] = sb.toString();

            // We do the same for the salt that was generated on the fly when provided when this method was called
            sb = new StringBuilder();
            for (byte b : salt) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            result[1] = sb.toString();

            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <p>Set the hashing algorithm to use when hashing a string</p>
     * Default is set to SHA-256 if not changed here.
     * <p>Call setHashingAlgorithm anytime you want to change the algorithm used for hashing.
     * The algorithm will remain the same until you explicitly change it again.</p>
     * @param hashAlgorithm     the alias of the algorithm to use.
     * @throws NoSuchAlgorithmException     if the specified algorithm does not exist.
     */
    public static void setHashingAlgorithm(final String hashAlgorithm) throws NoSuchAlgorithmException, NullPointerException {
        // Validate the algorithm before it replaces the current one
        MessageDigest.getInstance(hashAlgorithm);
        HashUtils.hashAlgorithm = hashAlgorithm;
    }

    private static byte[] generateSalt(int size) {
        // A new SecureRandom per call; nextBytes fills the whole array, so size 0 yields an empty
        // salt.
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[size];
        random.nextBytes(salt);

        return salt;
    }
}
