/*
 * Checks that ServiceLoader.newService throws LifeCycleException in two cases: when
 * license/license.conf is missing, and when the file holds a serial that fails the check. The file
 * is written only for the second check and deleted in finally, so the shared home stays without a
 * licence for other tests.
 */
package com.torrivel;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrivel.engine.LifeCycleException;

import java.io.File;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * ServiceLoader.newService refuses every service without license/license.conf, or with a serial
 * that does not check out.
 */
class LicenceRefusalTest
{
	@Test
	void newServiceRefuses() throws Exception
	{
		TestHome.init();
		ServiceLoader loader = new ServiceLoader(null, (Writer) null);
		String msg = assertThrows(LifeCycleException.class, () -> loader.newService()).getMessage();
		assertTrue(msg.startsWith("Failed to check license!") && msg.contains("license.conf"), msg);

		File conf = new File(TestHome.HOME, "license/license.conf");
		conf.getParentFile().mkdirs();
		Files.writeString(conf.toPath(), "torrivel.license.serial=00000000-00000-00000-01\n");
		try
		{
			msg = assertThrows(LifeCycleException.class, () -> loader.newService()).getMessage();
			assertTrue(msg.startsWith("Serial number is invalid. Check serial number!"), msg);
		}finally
		{
			conf.delete();
		}
	}
}
