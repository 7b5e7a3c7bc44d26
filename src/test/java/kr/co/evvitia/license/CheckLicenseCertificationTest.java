/*
 * Checks how licensing fails when no licence has been issued. After the device is registered,
 * saveCertificate refuses an empty key with -104 and an unissued key with -107. Once the config is
 * loaded, the app reports itself unlicensed and reading the licence file fails with -103.
 */
package kr.co.evvitia.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import kr.co.evvitia.cert.VwCertificateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckLicenseCertificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the error code of the exception that saveCertificate throws. If the call returns
     * normally, fail throws, so the final return is never reached.
     */
    private int refusal(String cdKey) {
        try {
            CheckLicenseCertification.saveCertificate(context, cdKey);
        } catch (VwCertificateException e) {
            return e.errorCode;
        }
        fail("licence given");
        return 0;
    }

    @Test
    public void refusesEmptyKeyAndUnreachableServer() throws Exception {
        CheckLicenseCertification.registerDevice(context);
        assertEquals(-104, refusal(""));
        // A key that was never issued, sent to the licence server setting, where nothing answers.
        assertEquals(-107, refusal("not-issued"));

        VTLicenseConfig.loadVwConfig(context);
        assertFalse(VTLicenseConfig.getLicensed());
        try {
            CheckLicenseCertification.getCertLicense(context);
            fail("licence file read");
        } catch (VwCertificateException e) {
            assertEquals(-103, e.errorCode);
        }
    }
}
