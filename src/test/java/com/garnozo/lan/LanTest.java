/*
 * Starts the car app once for the whole class in its own network namespace, then has each test run
 * a single phone job in a fresh JVM in the other namespace and judge it by that JVM's exit code.
 * startCar runs the network script, seeds the media folder, launches the car JVM with all output
 * sent to CAR_LOG, and polls that log until the car reports its service. The phone JVMs are told
 * the same log path and read it to see what the car did. stopCar ends the car process after the
 * last test.
 */
package com.garnozo.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the car start in the car namespace of the Wi-Fi stand-in (stubs/wifi.sh) and each phone
 * job of PhoneSide in the phone namespace, each in a JVM of its own.
 */
public class LanTest {
	static final File CAR_LOG = new File("target/lan/car.log");
	static Process car;

	@BeforeClass
	public static void startCar() throws Exception {
		// The script must exit with 0, or the class fails here before the car is started.
		assertEquals(0, new ProcessBuilder("bash", "stubs/wifi.sh").inheritIO().start().waitFor());
		// The folder must exist before the car's output is redirected into a file inside it.
		CAR_LOG.getParentFile().mkdirs();
		// the car's media folder before it starts: an image, a video, a file of unknown type
		File dcim = CarJobsPhoneSide.emptyMediaFolder();
		Files.copy(new File("src/main/res/drawable/link.png").toPath(), new File(dcim, "scan.jpg").toPath());
		Files.write(new File(dcim, "scan.mp4").toPath(), new byte[] {0, 0, 0, 24});
		Files.write(new File(dcim, "notes.xyz").toPath(), new byte[] {7});
		// stdout and stderr go into one file, which serves both as the start signal below and as
		// what the phone jobs read.
		car = new ProcessBuilder(java("garnozo-car", "org.junit.runner.JUnitCore", "com.garnozo.host.CarStart"))
				.redirectErrorStream(true).redirectOutput(CAR_LOG).start();
		// Start deadline of 120 s; the loop also fails at once if the car process has already
		// died.
		long end = System.currentTimeMillis() + 120_000;
		while (!log().contains("host: service created")) {
			assertTrue("car did not start:\n" + log(), car.isAlive() && System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
	}

	@AfterClass
	public static void stopCar() throws Exception {
		if (car != null) {
			car.destroy();
			car.waitFor();
		}
	}

	/** A java command for the given namespace, with this JVM's class path. */
	static List<String> java(String netns, String... main) {
		// The child JVM runs inside the namespace with this JVM's class path; garnozo.seconds=900
		// keeps the car's looper running for 900 s, and garnozo.carlog is the path
		// PhoneSide.carLog reads.
		List<String> cmd = new ArrayList<>(List.of("ip", "netns", "exec", netns,
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Drobolectric.usePreinstrumentedJars=false", "--add-opens", "java.base/java.io=ALL-UNNAMED",
				"-Dfile.encoding=UTF-8",
				"-Dsun.stdout.encoding=UTF-8", "-Dgarnozo.seconds=900",
				"-Dgarnozo.carlog=" + CAR_LOG.getAbsolutePath()));
		cmd.addAll(List.of(main));
		return cmd;
	}

	static String log() throws IOException {
		// An empty string before the file exists, so the start check simply keeps waiting.
		return CAR_LOG.exists() ? Files.readString(CAR_LOG.toPath(), StandardCharsets.UTF_8) : "";
	}

	/** Runs one job of the phone side in the phone namespace; fails with its output. */
	static void phone(Class<?> side, String job) throws Exception {
		Process p = new ProcessBuilder(java("garnozo-phone", PhoneSide.class.getName(), side.getName(), job))
				.redirectErrorStream(true).start();
		// All output is read before waitFor, so a child that fills its pipe cannot block on it.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(job + " failed:\n" + out, 0, p.waitFor());
	}

	@Test
	public void discovery() throws Exception {
		phone(PhoneSide.class, "discoveryFindsTheCarOnce");
	}

	@Test
	public void linkAndUnlink() throws Exception {
		phone(PhoneSide.class, "linkAndUnlinkReachTheCar");
	}

	@Test
	public void heartbeatTimeout() throws Exception {
		phone(PhoneSide.class, "carUnlinksWhenHeartbeatsStop");
	}

	@Test
	public void heartbeatRequest() throws Exception {
		phone(PhoneSide.class, "heartbeatRequestIsEchoed");
	}

	@Test
	public void linkTimeout() throws Exception {
		phone(PhoneSide.class, "linkWithoutAnswerTimesOutUnlinked");
	}

	/**
	 * CarJobsPhoneSide jobs go through the same PhoneSide.main, which takes the class name as its
	 * first argument.
	 */
	@Test
	public void mediaIndexAndHttp() throws Exception {
		phone(CarJobsPhoneSide.class, "mediaIndexFollowsTheFolderAndServesFiles");
	}

	@Test
	public void deleteRequest() throws Exception {
		phone(CarJobsPhoneSide.class, "deleteRequestDeletesOnTheCar");
	}

	@Test
	public void photographInstruction() throws Exception {
		phone(CarJobsPhoneSide.class, "photographSendsTheCameraKeyAndReturnsThePhoto");
	}

	@Test
	public void navigationRequest() throws Exception {
		phone(CarJobsPhoneSide.class, "navigationOpensTheConfiguredMap");
	}

	@Test
	public void updateRequest() throws Exception {
		phone(CarJobsPhoneSide.class, "updateInstallsANewerApk");
	}
}
