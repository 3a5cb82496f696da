package com.android.galravik;

import static com.android.galravik.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import com.albetor.android.matoid.service.mtunnel.WebpMode;
import com.albetor.sdk.config.ServerConfig;
import com.albetor.sdk.utils.LogReportTask;
import com.albetor.sdk.utils.NdkUpdateTask;
import com.albetor.sdk.utils.PrefsUtil;
import com.albetor.sdk.utils.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

/** The SDK's calls as a caller makes them (README), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.startServer();
		ServerConfig.setUploadUrl(StandInServer.uploadUrl());
		ServerConfig.setBaseUrl(StandInServer.ndkUrl());
		StorageUtil.setAppContext(context);
		PrefsUtil.setContext(context);
	}

	@Test
	public void theDeviceInfoDescribesTheDevice() {
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("67616c726176696b") }; // the bytes of "galravik"

		assertEquals("860000000000001", StorageUtil.getImei());
		assertEquals("中国移动", StorageUtil.getCarrierName());
		assertEquals("MATO-NET: CM,4G", StorageUtil.getNetworkDescription());
		assertEquals(StandInServer.md5("galravik"), StorageUtil.getSignatureHash());
		assertEquals("com.galravik.ui", StorageUtil.getPackageName());
		assertEquals("1.0", StorageUtil.getAppVersion());
		assertEquals("320*470", StorageUtil.getResolution());
		assertEquals("android/15", StorageUtil.getPlatform());
		assertTrue(StorageUtil.getMemoryMb() > 0);
		assertTrue(StorageUtil.getTimestamp().matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d"));

		StorageUtil.setAppContext(null);
		try {
			StorageUtil.getImei();
			throw new AssertionError("no context accepted");
		} catch (NullPointerException e) {
			assertEquals("context is null", e.getMessage());
		}
	}

	@Test
	public void theWebpAnswerIsProbedOnceAndThenKeptInServerConfig() {
		assertEquals(-1, ServerConfig.loadWsgSupport());
		// Robolectric's legacy graphics decode any bytes to a bitmap, so the first probe succeeds
		assertEquals(WebpMode.WEBP_ALL, StorageUtil.getWebpMode());
		assertEquals(WebpMode.WEBP_ALL.ordinal(), ServerConfig.loadWsgSupport());

		ServerConfig.saveWsgSupport(WebpMode.WEBP_NOALPHA.ordinal());
		assertEquals(WebpMode.WEBP_NOALPHA, StorageUtil.getWebpMode());
	}

	@Test
	public void prefsAreKeptInTheSdksPreferenceFile() {
		assertTrue(PrefsUtil.putString("channel", "01"));
		assertEquals("01", PrefsUtil.getString("channel", ""));
		assertEquals("01", context.getSharedPreferences("matosdk_preference", Context.MODE_PRIVATE).getString("channel", null));
	}

	private File accessLog() throws Exception {
		File log = new File(context.getFilesDir(), "access.log");
		Files.write(log.toPath(), "GET /film/1 200\n".getBytes(StandardCharsets.UTF_8));
		return log;
	}

	@Test
	public void aLogUploadReachesTheServerAndTruncatesTheLogWhenAsked() throws Exception {
		File log = accessLog();
		byte[] gzip = { 0x1f, (byte) 0x8b, 8, 0, 1, 2, 3 };
		LogReportTask report = new LogReportTask(context, gzip, false);
		report.setClearOnSuccess(true);
		report.execute();
		waitFor("the upload's answer", () -> "上报日志成功".equals(ShadowToast.getTextOfLatestToast()));

		StandInServer.Upload upload = StandInServer.uploads().get(0);
		assertEquals("accesslog.gzip", upload.fileName());
		assertArrayEquals(gzip, upload.data());
		Map<String, String> fields = upload.fields();
		assertEquals("com.galravik.ui", fields.get("packageName"));
		assertEquals("false", fields.get("viaProxy"));
		assertEquals(StandInServer.md5(fields.get("timestamp") + "YOUR_AUTH_SALT" + "com.galravik.ui"), fields.get("authKey"));
		assertEquals(0, log.length());
	}

	@Test
	public void aFailedUploadKeepsTheLog() throws Exception {
		File log = accessLog();
		ServerConfig.setUploadUrl(StandInServer.ndkUrl()); // answers a multipart body with 500
		LogReportTask report = new LogReportTask(context, new byte[] { 1 }, true);
		report.setClearOnSuccess(true);
		report.execute().get(30, TimeUnit.SECONDS);
		waitFor("the upload's end", () -> report.getStatus() == android.os.AsyncTask.Status.FINISHED);

		assertNotEquals("上报日志成功", ShadowToast.getTextOfLatestToast());
		assertTrue(log.length() > 0);
	}

	@Test
	public void aModuleDownloadWritesWspxP() throws Exception {
		new NdkUpdateTask().execute(context.getPackageName(), "1").get(30, TimeUnit.SECONDS);
		File module = new File(context.getFilesDir(), "wspx.p");
		assertArrayEquals(StandInServer.class.getResourceAsStream("modules/wspx-1.p").readAllBytes(),
				Files.readAllBytes(module.toPath()));

		assertTrue(module.delete());
		new NdkUpdateTask().execute(context.getPackageName(), "9").get(30, TimeUnit.SECONDS);
		assertFalse(module.exists());
	}
}
