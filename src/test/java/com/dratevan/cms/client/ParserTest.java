/*
 * Checks how the client parser turns server reply strings into Response objects, and how the
 * JSONParser helper reads and extends JSON. The parser keeps the status of the last reply it
 * parsed, so each getResponseStatus check comes right after its parse. Replies that are empty,
 * null or exception text become failures carrying NETWORK_FAILED. AUTHENTICATION_ERROR maps to the
 * AUTHENTICATION_FAILURE status.
 */
package com.dratevan.cms.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratevan.component.json.parser.JSONParser;

import java.util.Arrays;

import org.junit.Test;

public class ParserTest {

	private final IParser parser = Parser.getNewInstance();

	@Test
	public void successReplyGivesItsMessageDataAndBody() {
		String body = "{\"status\":\"success\",\"message\":\"Welcome\",\"data\":{\"userId\":\"7\",\"first_name\":\"Ann\"}}";
		Response response = parser.parseResponse(body);
		assertTrue(response.isSuccess());
		assertEquals("Welcome", response.getMessage());
		// getData returns data as its raw JSON text, and toString returns the whole body
		// unchanged.
		assertEquals("{\"userId\":\"7\",\"first_name\":\"Ann\"}", response.getData());
		assertEquals(body, response.toString());
		assertEquals("success", parser.getResponseStatus());
	}

	@Test
	public void failureAndUpgradeRepliesKeepTheirStatus() {
		Response failed = parser.parseResponse("{\"status\":\"failure\",\"message\":\"Invalid password\"}");
		assertFalse(failed.isSuccess());
		assertEquals("Invalid password", failed.getMessage());

		Response upgrade = parser.parseResponse("{\"status\":\"upgrade_major\",\"message\":\"Please upgrade\",\"data\":\"http://h/app.apk\"}");
		assertFalse(upgrade.isSuccess());
		// An upgrade reply is not a success; its status is matched case-insensitively for MAJOR,
		// and its data is a plain string.
		assertTrue(parser.getResponseStatus().toUpperCase().contains("MAJOR"));
		assertEquals("http://h/app.apk", upgrade.getData());
	}

	@Test
	public void emptyNullAndAuthenticationErrorAreFailuresWithAMessage() {
		// All three inputs fall back to the same network failure.
		for (String body : new String[] { "", null, "java.net.ConnectException: refused" }) {
			Response response = parser.parseResponse(body);
			assertFalse(response.isSuccess());
			assertEquals(IParser.NETWORK_FAILED, response.getMessage());
			assertTrue(parser.getResponseStatus().contains("failure"));
		}
		Response auth = parser.parseResponse(IParser.AUTHENTICATION_ERROR);
		assertFalse(auth.isSuccess());
		assertEquals(IParser.AUTHENTICATION_FAILURE, parser.getResponseStatus());
		assertEquals(IParser.AUTHENTICATION_ERROR, auth.getMessage());
	}

	@Test
	public void jsonParserArrayHoldsOnlyItsObjects() {
		JSONParser json = JSONParser.getInstance();
		json.setJson("{\"none\":[],\"plain\":[\"a\",\"b\"],\"items\":[{\"a\":\"1\"}, {\"b\":\"2\"} ]}");
		// getArray keeps only object elements, so an empty array and an array of strings both give
		// an empty list; objects come back as compact strings, with the space before the closing
		// bracket dropped.
		assertEquals(0, json.getArray("none").size());
		assertEquals(0, json.getArray("plain").size());
		assertEquals(Arrays.asList("{\"a\":\"1\"}", "{\"b\":\"2\"}"), json.getArray("items"));
	}

	@Test
	public void jsonParserPutAddsThePairToTheWholeObject() {
		JSONParser json = JSONParser.getInstance();
		json.setJson("{}");
		// put returns the whole object with the new pair after the existing keys, and getValue
		// reads it back.
		assertEquals("{\"k\":\"v\"}", json.put("k", "v"));
		json.setJson("{\"user\":{\"id\":\"7\"}}");
		assertEquals("{\"user\":{\"id\":\"7\"},\"k\":\"v\"}", json.put("k", "v"));
		assertEquals("v", json.getValue("k"));
	}
}
