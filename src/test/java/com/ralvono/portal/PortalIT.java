/*
 * Each test logs into the portal with a fresh headless browser and then checks either the page
 * itself or what the server wrote to its log. Setup records the log's length before anything
 * happens, so later reads see only the lines this test caused. Every wait goes through await,
 * which polls a condition every half second and fails the test after twenty seconds. Log checks
 * read the file again on each poll rather than keeping it open.
 */
package com.ralvono.portal;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Runs the portlet's jobs in headless Chromium against the portal that host.sh started, and reads
 * the beans' lines in the Tomcat log.
 */
public class PortalIT {

	/**
	 * Resolved against the working directory the tests run in.
	 */
	private static final Path LOG = Paths.get("target/host/logs/catalina.out");

	private ChromeDriver driver;
	/**
	 * Byte length of the log before login; log() cuts everything before this offset.
	 */
	private long logStart;

	@Before
	public void logIntoThePortal() throws IOException {
		ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium");
		// The temporary user-data directory gives each test its own empty profile, so no cookies
		// or session carry over.
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--user-data-dir=" + Files.createTempDirectory("chromium"));
		driver = new ChromeDriver(new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
		// Taken before the portal is opened, so the login and the view's bean lines fall after the
		// offset.
		logStart = Files.size(LOG);
		driver.get("http://localhost:8080/pluto/portal");
		driver.findElement(By.id("j_username")).sendKeys("pluto");
		driver.findElement(By.id("j_password")).sendKeys("pluto");
		driver.findElement(By.id("j_login")).click();
	}

	@After
	public void closeTheBrowser() {
		// Ends the browser and its driver process, including when a test fails.
		driver.quit();
	}

	@Test
	public void counterRisesWithoutReload() throws InterruptedException {
		int first = counter();
		// A script variable lasts only while the same document stays loaded; a reload would make
		// the later read return null.
		driver.executeScript("window.sameDocument = true");
		// Needs two increments, e.g. first = 5 passes only once the counter reads 7.
		await("the counter stays at " + first, () -> counter() > first + 1);
		assertEquals(true, driver.executeScript("return window.sameDocument"));
	}

	@Test
	public void openingTheViewCreatesAndInjectsTheBeans() throws InterruptedException {
		awaitLog("InjectedCustomScopedBean - create", "Injecting InjectedCustomScopedBean",
				"InjectedViewScopedBean - create", "Injecting InjectedViewScopedBean", "ViewScopedBean - create");
	}

	@Test
	public void leavingTheWindowDisposesTheBeans() throws InterruptedException {
		// Waiting for creation first keeps the page from being left before the view is set up.
		awaitLog("ViewScopedBean - create");
		driver.get("about:blank");
		awaitLog("InjectedViewScopedBean - destroy", "ViewScopedBean - destroy", "InjectedCustomScopedBean - destroy");
	}

	@Test
	public void pressingTheButtonLogsTheSessionsPushGroup() throws InterruptedException {
		// The session id in the cookie is what the logged push group must begin with.
		String session = driver.manage().getCookieNamed("JSESSIONID").getValue();
		driver.findElement(By.cssSelector("[id$=':show']")).click();
		String log = awaitLog("Injecting dialog bean : ", "TestDialog - create", "Button pressed : ");
		// Each find takes the first match, and the group is the text up to the next whitespace.
		Matcher injected = Pattern.compile("Injecting dialog bean : (\\S+)").matcher(log);
		Matcher pressed = Pattern.compile("Button pressed : (\\S+)").matcher(log);
		assertTrue(injected.find() && pressed.find());
		assertEquals(injected.group(1), pressed.group(1));
		assertTrue(pressed.group(1) + " does not begin with " + session, pressed.group(1).startsWith(session));
	}

	private int counter() {
		// One script call: a push may replace the element between a find and a read.
		return Integer.parseInt((String) driver.executeScript("return document.querySelector(\"[id$=':counter']\").textContent"));
	}

	/** Waits up to 20 s until the Tomcat log, since this test began, holds every line; returns that part. */
	private String awaitLog(String... lines) throws InterruptedException {
		await("the Tomcat log lacks one of " + Arrays.toString(lines),
				() -> Arrays.stream(lines).allMatch(log()::contains));
		return log();
	}

	private String log() {
		try {
			// ISO-8859-1 turns each byte into one char, so the byte offset is also a valid string
			// index.
			return new String(Files.readAllBytes(LOG), ISO_8859_1).substring((int) logStart);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void await(String failure, BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each sleep, so a pass costs no wait; after 40 sleeps of
		// 500 ms the 41st failed check fails the test.
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 40) {
				fail(failure);
			}
			Thread.sleep(500);
		}
	}

}
