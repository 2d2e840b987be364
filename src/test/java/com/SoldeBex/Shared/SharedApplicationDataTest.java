/*
 * Checks that SharedApplicationData looks up environment variables without regard to letter case,
 * and returns null for an unknown name.
 */
package com.SoldeBex.Shared;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

// environment variables are found whatever the case of the name (home folder: hidden)
class SharedApplicationDataTest {

	@Test
	void environmentVariableFoundWhateverTheCase() {
		SharedApplicationData data = SharedApplicationData.singleton();
		Map<String, String> env = System.getenv();
		for (String key : env.keySet()) {
			String other = key.equals(key.toUpperCase()) ? key.toLowerCase() : key.toUpperCase();
			// Skips names that have no letters whose case can change, and names that differ from
			// another only by case, since either could match.
			if (other.equals(key) || env.keySet().stream().filter(key::equalsIgnoreCase).count() > 1) continue;
			assertEquals(env.get(key), data.getEnvironmentVariable(other));
		}
		assertNull(data.getEnvironmentVariable("NO_SUCH_VARIABLE_" + System.nanoTime()));
	}
}
