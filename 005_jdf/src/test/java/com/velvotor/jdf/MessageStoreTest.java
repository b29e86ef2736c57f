package com.velvotor.jdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Job 20: MessageStore reads the message file that Configuration names (com.velvotor.jdf.message.file). */
class MessageStoreTest {

	@Test
	void aMessageIsLookedUpByCodeAndItsArgumentsFilledIn() {
		Message msg = new MessageStore("JDF0003");
		// These fill {count} and {total} in the message text.
		msg.setArg("count", "1");
		msg.setArg("total", "3");
		assertEquals("Only 1 of 3 rows were affected.", msg.toString());

		// a second store finds the messages the first one loaded
		assertEquals("Saved.", new MessageStore("JDF0001").toString());
	}

	@Test
	void aCodeThatIsNotInTheFileIsAnError() {
		// An unknown code fails on toString, not in the constructor.
		MessageException e = assertThrows(MessageException.class, () -> new MessageStore("NOSUCH").toString());
		assertEquals("Message not defined: NOSUCH", e.getMessage());
	}
}
