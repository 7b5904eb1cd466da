package ru.zalritia.geoscamera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.GeneralSecurityException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {

    @Test
    public void decryptsWithTheSameKeyOnly() throws Exception {
        String stored = AesCrypto.encrypt("key_части", "пароль p@ss");
        // Kept in the JSON connections file and in Parcels, so it must be one line of Base64.
        assertTrue(stored.matches("[A-Za-z0-9+/=]+"));
        assertEquals("пароль p@ss", AesCrypto.decrypt("key_части", stored));
        // MailSender catches Exception and leaves the password null.
        try {
            AesCrypto.decrypt("key_части2", stored);
            fail("a wrong key must not decrypt");
        } catch (GeneralSecurityException expected) {
        }
    }
}
