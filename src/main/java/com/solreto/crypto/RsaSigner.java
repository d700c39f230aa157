/*
 * Signs a message with an RSA key read from a Base64-encoded BKS keystore and returns the Base64
 * signature, or "ERR:" followed by the exception text on any failure.
 */
package com.solreto.crypto;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

public class RsaSigner
{
    public static final InputStream toInputStream(byte[] bytes)
    {
        return new ByteArrayInputStream(bytes);
    }

    /**
     * The same password opens both the keystore and the key entry, and the message is signed as
     * its UTF-8 bytes with SHA1WithRSA.
     */
    public String sign(String messageIn, String sStore, String alias, String pasw, String encryption)
    {
        String response;

        try
        {
            char[] storeData=sStore.toCharArray();
            byte[] decoded;
            try
            {
                decoded=Base64.decode(storeData);
            }
            catch (Error e)
            {
                // Base64.decode signals a bad length with an Error, which the outer catch
                // (Exception) would not catch; rewrapping it turns that failure into an "ERR:"
                // response as well.
                throw new IllegalArgumentException(e.toString());
            }
            InputStream input=toInputStream(decoded);

            KeyStore keystore;
            keystore=KeyStore.getInstance("BKS");
            keystore.load(input, pasw.toCharArray());
            PrivateKey key=(PrivateKey)keystore.getKey(alias, pasw.toCharArray());
            X509Certificate certificate=(X509Certificate)keystore.getCertificate(alias);
            certificate.getSubjectDN().toString();
            Signature sig=Signature.getInstance("SHA1WithRSA");
            sig.initSign(key);
            sig.update(messageIn.getBytes("UTF-8"));
            byte[] encoded=sig.sign();
            response=String.valueOf(Base64.encode(encoded));
        }
        catch (Exception ex)
        {
            response="ERR:" + ex.toString();
        }

        return response;
    }
}
