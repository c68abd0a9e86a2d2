package com.dratevan.cms.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParserTest {

	private final IParser parser = Parser.getNewInstance();

	@Test
	public void successReplyGivesItsMessageDataAndBody() {
		String body = "{\"status\":\"success\",\"message\":\"Welcome\",\"data\":{\"userId\":\"7\",\"first_name\":\"Ann\"}}";
		Response response = parser.parseResponse(body);
		assertTrue(response.isSuccess());
		assertEquals("Welcome", response.getMessage());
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
		assertTrue(parser.getResponseStatus().toUpperCase().contains("MAJOR"));
		assertEquals("http://h/app.apk", upgrade.getData());
	}

	@Test
	public void emptyNullAndAuthenticationErrorAreFailuresWithAMessage() {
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
}
