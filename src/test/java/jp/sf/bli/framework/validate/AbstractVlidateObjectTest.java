/*
 * Tests AbstractVlidateObject's static helpers against bundles built from text. Settings are
 * looked up as "<item>_<rule>" and messages as "<item>_<rule>_code" and "<item>_<rule>_mes". The
 * tests pin down the defaults for missing settings and the exceptions for bad or missing entries.
 */
package jp.sf.bli.framework.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.Test;

public class AbstractVlidateObjectTest {

	private static ResourceBundle bundle(String text) throws IOException {
		// Reads a PropertyResourceBundle from a string, so each test states its own properties and
		// needs no file.
		return new PropertyResourceBundle(new StringReader(text));
	}

	@Test
	public void settingsAreReadAndAMissingKeyGivesTheDefault() throws Exception {
		ResourceBundle config = bundle("name_required=true\nname_max=10\nname_pattern=[a-z]+\n");
		assertTrue(AbstractVlidateObject.chkNameMakeBoolean("u", config, "name", "required"));
		// No "age_required" key gives false; likewise a missing "age_max" gives 0 and a missing
		// "age_pattern" gives null.
		assertFalse(AbstractVlidateObject.chkNameMakeBoolean("u", config, "age", "required"));
		assertEquals(10, AbstractVlidateObject.chkNameMakeInt("u", config, "name", "max"));
		assertEquals(0, AbstractVlidateObject.chkNameMakeInt("u", config, "age", "max"));
		assertEquals("[a-z]+", AbstractVlidateObject.chkNameMakeString("u", config, "name", "pattern"));
		assertNull(AbstractVlidateObject.chkNameMakeString("u", config, "age", "pattern"));
	}

	@Test(expected = ValidateException.class)
	public void anIntThatIsNotANumberThrows() throws Exception {
		// "ten" is present but not a number, so the call throws instead of falling back to 0.
		AbstractVlidateObject.chkNameMakeInt("u", bundle("name_max=ten\n"), "name", "max");
	}

	@Test
	public void errorMesMakeReadsTheBundleOrElseTheDB() throws Exception {
		ResourceBundle mes = bundle("name_required_code=E01\nname_required_mes=required\n");
		// The message is "ErrorCode:" plus the code, then the text inside " [ ... ]", then the
		// separator that was passed in.
		assertEquals("ErrorCode:E01 [ required ]<br>",
				AbstractVlidateObject.errorMesMake("u", mes, "name", "required", "<br>", null));
		GetMessageDB db = new GetMessageDB() {
			public String getErrorMesCode(String key) { return "D-" + key; }
			public String getErrorMes(String key) { return "db " + key; }
		};
		// With a null bundle the GetMessageDB is asked instead, using the key "name_max" for both
		// the code and the text.
		assertEquals("ErrorCode:D-name_max [ db name_max ]\n",
				AbstractVlidateObject.errorMesMake("u", null, "name", "max", "\n", db));
	}

	@Test(expected = ValidateException.class)
	public void aMissingMessageKeyThrows() throws Exception {
		// The code exists but "name_max_mes" does not, so the call throws.
		AbstractVlidateObject.errorMesMake("u", bundle("name_max_code=E02\n"), "name", "max", "", null);
	}
}
