/*
 * Registers a JCA provider named "AndroidKeyStore" that offers a KeyStore and an AES KeyGenerator,
 * both backed by one static map keyed by alias. Generator reads the alias from a
 * KeyGenParameterSpec at init, makes a random 256-bit AES key and files it under that alias. Store
 * then reads, lists, overwrites and deletes entries in the same map. Only engineDeleteEntry
 * removes keys, so keys made in one test are still there in the next within the same JVM.
 */
package com.elvatra.oveneducation;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's Android Keystore, which Robolectric lacks: an "AndroidKeyStore"
 * provider whose AES keys are made and kept in memory, with only what Utils' secrets use.
 */
public class TestKeyStore extends Provider {
    /**
     * The only state shared by Generator and Store; it is a plain HashMap, with no
     * synchronization.
     */
    static final Map<String, Key> keys = new HashMap<>();

    TestKeyStore() {
        super("AndroidKeyStore", "1.0", "keys kept in memory");
        // The JCA maps a service type and algorithm to a class name and builds that class through
        // its public no-argument constructor, which is why both nested classes are public and
        // static.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // The check makes install safe to call from every test's @Before; a second TestKeyStore is
        // never added once one is registered.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new TestKeyStore());
        }
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Only a KeyGenParameterSpec is accepted, and any other spec throws ClassCastException
            // here; only its alias is used, not its key size or purposes.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Without a spec there is no alias to file the key under, so both spec-less inits
            // refuse.
            throw new UnsupportedOperationException();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes always give an AES-256 key whatever size was asked for; generating
            // again for the same alias replaces the earlier key.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            keys.put(alias, key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        /**
         * Loading and storing do nothing, because there is no backing file and the map is the
         * whole store.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        /**
         * No certificates are kept, so chain, certificate and creation-date lookups return null
         * for every alias.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * The password and chain are ignored; a key set here overwrites one generated under the
         * same alias.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        /**
         * The enumeration walks the live key set, so changing the map while it is being walked can
         * throw ConcurrentModificationException.
         */
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public int engineSize() { return keys.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
    }
}
