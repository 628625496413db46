package BoardTest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class AlchemyPb1100Test {

	/** Runs the whole board test as main does, against the stand-in board */
	@Test
	public void AllBoardTestsPass() {
		Result result = JUnitCore.runClasses(AlchemyPb1100.class);

		assertEquals("Board tests run " + result.getFailures(), 8, result.getRunCount());
		assertEquals("Board tests failed " + result.getFailures(), 0, result.getFailureCount());
	}
}
