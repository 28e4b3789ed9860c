/*
 * Encrypts strings with AES-128 in CBC mode and authenticates them with HMAC-SHA256 under a
 * separate key, so one SecretKeys pair carries a 16-byte cipher key and a 32-byte MAC key. encrypt
 * draws a fresh random IV, encrypts the UTF-8 bytes and computes a MAC over the IV joined to the
 * cipher text. decryptString recomputes that MAC and decrypts only on a match. Keys and messages
 * round-trip through colon-separated NO_WRAP Base64 text, using keyString/keys and
 * CipherTextIvMac's toString and string constructor. One SecureRandom instance serves both key and
 * IV generation.
 */
package com.mirono.mirono.game.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption with an HMAC-SHA256 over IV and cipher text (encrypt-then-MAC).
 * Keys and messages travel as Base64 strings: keys as "confidentialityKey:integrityKey",
 * messages as "iv:mac:cipherText".
 */
public class AesCbcWithIntegrity {

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER = "AES";
    private static final int AES_KEY_LENGTH_BITS = 128;
    /**
     * AES works on 16-byte blocks, so CBC needs an IV of exactly this length.
     */
    private static final int IV_LENGTH_BYTES = 16;
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final int HMAC_KEY_LENGTH_BITS = 256;
    /**
     * NO_WRAP keeps each Base64 part on one line, so the colon-joined strings contain no line
     * breaks.
     */
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    private static final SecureRandom random = new SecureRandom();

    public static SecretKeys generateKey() throws GeneralSecurityException {
        KeyGenerator keyGen = KeyGenerator.getInstance(CIPHER);
        keyGen.init(AES_KEY_LENGTH_BITS, random);
        SecretKey confidentialityKey = keyGen.generateKey();

        // The MAC key is plain random bytes wrapped in a SecretKeySpec; HMAC accepts any key
        // length, and 32 bytes matches the SHA-256 output size.
        byte[] integrityKeyBytes = new byte[HMAC_KEY_LENGTH_BITS / 8];
        random.nextBytes(integrityKeyBytes);
        SecretKey integrityKey = new SecretKeySpec(integrityKeyBytes, HMAC_ALGORITHM);

        return new SecretKeys(confidentialityKey, integrityKey);
    }

    public static String keyString(SecretKeys keys) {
        return keys.toString();
    }

    /**
     * Reads keys written by {@link #keyString(SecretKeys)}.
     */
    public static SecretKeys keys(String keysStr) throws InvalidKeyException {
        // A null string becomes an empty array, so it fails the same two-part check as a string
        // with extra or missing colons.
        String[] keysArr = keysStr == null ? new String[0] : keysStr.split(":");
        if (keysArr.length != 2)
            throw new InvalidKeyException("Cannot parse aesKey:hmacKey");
        byte[] confidentialityKey;
        byte[] integrityKey;
        try {
            confidentialityKey = Base64.decode(keysArr[0], BASE64_FLAGS);
            integrityKey = Base64.decode(keysArr[1], BASE64_FLAGS);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 surfaces as InvalidKeyException, so callers handle one exception
            // type for any bad key string.
            throw new InvalidKeyException("Base64 decoding failed");
        }
        // The decoded lengths must be exactly 16 and 32 bytes; valid Base64 of any other size is
        // refused here.
        if (confidentialityKey.length != AES_KEY_LENGTH_BITS / 8)
            throw new InvalidKeyException("Base64 decoded key is not " + AES_KEY_LENGTH_BITS + " bits");
        if (integrityKey.length != HMAC_KEY_LENGTH_BITS / 8)
            throw new InvalidKeyException("Base64 decoded key is not " + HMAC_KEY_LENGTH_BITS + " bits");
        return new SecretKeys(new SecretKeySpec(confidentialityKey, CIPHER),
                new SecretKeySpec(integrityKey, HMAC_ALGORITHM));
    }

    public static CipherTextIvMac encrypt(String plaintext, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH_BYTES];
        // A new random IV per message means encrypting the same text twice gives different cipher
        // texts.
        random.nextBytes(iv);
        Cipher aesCipherForEncryption = Cipher.getInstance(CIPHER_TRANSFORMATION);
        aesCipherForEncryption.init(Cipher.ENCRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(iv));
        // PKCS5 padding rounds up to the next multiple of 16 bytes: a 20-byte UTF-8 plaintext
        // becomes 32 bytes of cipher text, and so does a 16-byte one.
        byte[] byteCipherText = aesCipherForEncryption.doFinal(plaintext.getBytes("UTF-8"));
        // The MAC covers the IV and the cipher text together, so changing either makes
        // decryptString reject the message.
        byte[] mac = generateMac(CipherTextIvMac.ivCipherConcat(iv, byteCipherText), secretKeys.getIntegrityKey());
        return new CipherTextIvMac(byteCipherText, iv, mac);
    }

    /**
     * Checks the MAC first and refuses a message that was altered or made with other keys.
     */
    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] ivCipherConcat = CipherTextIvMac.ivCipherConcat(civ.iv, civ.cipherText);
        byte[] computedMac = generateMac(ivCipherConcat, secretKeys.getIntegrityKey());
        // The MAC is checked before any decryption, so altered input never reaches the cipher and
        // a wrong integrity key fails here rather than with a padding error.
        if (!MessageDigest.isEqual(computedMac, civ.mac))
            throw new GeneralSecurityException("MAC stored in civ does not match computed MAC.");
        Cipher aesCipherForDecryption = Cipher.getInstance(CIPHER_TRANSFORMATION);
        aesCipherForDecryption.init(Cipher.DECRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(civ.iv));
        return new String(aesCipherForDecryption.doFinal(civ.cipherText), "UTF-8");
    }

    /**
     * Whatever the parameter name says, callers pass the IV followed by the cipher text.
     */
    private static byte[] generateMac(byte[] byteCipherText, SecretKey integrityKey) throws GeneralSecurityException {
        Mac sha256Hmac = Mac.getInstance(HMAC_ALGORITHM);
        sha256Hmac.init(integrityKey);
        return sha256Hmac.doFinal(byteCipherText);
    }

    public static class SecretKeys {
        private SecretKey confidentialityKey;
        private SecretKey integrityKey;

        public SecretKeys(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }

        @Override
        public String toString() {
            // This exported form holds the raw key bytes and is what keys() reads back.
            return Base64.encodeToString(confidentialityKey.getEncoded(), BASE64_FLAGS)
                    + ":" + Base64.encodeToString(integrityKey.getEncoded(), BASE64_FLAGS);
        }
    }

    public static class CipherTextIvMac {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        public CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            this.cipherText = cipherText;
            this.iv = iv;
            this.mac = mac;
        }

        /**
         * Reads a message written by {@link #toString()}.
         */
        public CipherTextIvMac(String base64IvAndCiphertext) {
            // Exactly three parts are required, in the order IV, MAC, cipher text; bad Base64 in
            // any part throws IllegalArgumentException from Base64.decode.
            String[] civArray = base64IvAndCiphertext.split(":");
            if (civArray.length != 3)
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            iv = Base64.decode(civArray[0], BASE64_FLAGS);
            mac = Base64.decode(civArray[1], BASE64_FLAGS);
            cipherText = Base64.decode(civArray[2], BASE64_FLAGS);
        }

        static byte[] ivCipherConcat(byte[] iv, byte[] cipherText) {
            // For a 16-byte IV and 32-byte cipher text this gives 48 bytes: the IV in positions 0
            // to 15 and the cipher text in 16 to 47.
            byte[] combined = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(cipherText, 0, combined, iv.length, cipherText.length);
            return combined;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, BASE64_FLAGS) + ":"
                    + Base64.encodeToString(mac, BASE64_FLAGS) + ":"
                    + Base64.encodeToString(cipherText, BASE64_FLAGS);
        }
    }
}
