/*
 * Checks the file stores of InternalStorage and ExternalStorage through the application context
 * that Robolectric supplies. setUp gives both classes that context before each test. write fills a
 * store with zero bytes and closes it. openFiles counts the process's open descriptors, to show
 * that failing reads close their files.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stores in the app's internal and external files, as the game uses them; open files are
 * counted in /proc/self/fd.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest
{
	private Context context;

	@Before
	public void setUp()
	{
		context = RuntimeEnvironment.getApplication();
		ExternalStorage.m_Context = InternalStorage.m_Context = context;
	}

	private static void write(OutputStream out, int bytes) throws Exception
	{
		out.write(new byte[bytes]);
		out.close();
	}

	private static int openFiles()
	{
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void externalStoreIsCheckedAndDeletedWhereItWasWritten() throws Exception
	{
		// The same name goes in both stores with different lengths, so checks and deletes can be
		// told apart by store.
		write(ExternalStorage.WriteToFile("UserCareer"), 4);
		write(InternalStorage.WriteToFile("UserCareer"), 2);
		write(InternalStorage.WriteToFile("Options"), 2);
		assertTrue(ExternalStorage.CheckFile("UserCareer"));
		assertFalse(ExternalStorage.CheckFile("Options"));

		assertTrue(ExternalStorage.DeleteFile("UserCareer"));
		assertFalse(ExternalStorage.CheckFile("UserCareer"));
		assertNull(ExternalStorage.ReadFromFile("UserCareer"));
		// the internal store of the same name stays
		assertTrue(InternalStorage.CheckFile("UserCareer"));
	}

	@Test
	public void readsOfTruncatedOptionsLeaveNoFileOpen() throws Exception
	{
		// a boolean and half of the language int
		write(InternalStorage.WriteToFile("Options"), 3);
		assertFalse(Options.readConfigurationFromStore());
		// Counted after one read, so anything opened only once stays out of the comparison; 20
		// more failing reads must not raise the count.
		int open = openFiles();
		for (int i = 0; i < 20; i++)
			assertFalse(Options.readConfigurationFromStore());
		assertEquals(open, openFiles());
	}
}
