/*
 * Round-trips the career through storage: values set in memory are saved, wiped by Reset, and
 * expected back after a fresh Load.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;

import dormerix.system.ExternalStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CGUserCareerTest {

	@Test
	public void careerSavedThroughStringDataLoadsBack() {
		// Storage needs the application context before the first Load or Save.
		ExternalStorage.m_Context = RuntimeEnvironment.getApplication();
		CGUserCareer.Load();
		CGUserCareer.m_arrLevelScore[0] = 1234;
		CGUserCareer.m_arrLevelScore[9] = 77;
		CGUserCareer.m_nCurrentBoard = 2;
		CGUserCareer.m_nCurrentCardBack = 1;
		CGUserCareer.Save();

		CGUserCareer.Reset();
		CGUserCareer.Load();
		assertEquals(1234, CGUserCareer.m_arrLevelScore[0]);
		assertEquals(77, CGUserCareer.m_arrLevelScore[9]);
		// Slot 1 was never set, so it must still read 0 after the reload.
		assertEquals(0, CGUserCareer.m_arrLevelScore[1]);
		assertEquals(2, CGUserCareer.m_nCurrentBoard);
		assertEquals(1, CGUserCareer.m_nCurrentCardBack);
	}
}
