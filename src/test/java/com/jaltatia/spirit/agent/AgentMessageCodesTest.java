/*
 * Uses reflection to turn every static message-code field of four agent code classes into a
 * SPIRITCodedMsg and fails if any of them has no text. A second test checks that parameters are
 * filled into the text.
 */
package com.jaltatia.spirit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.spirit.agent.agentmgmt.config.AgentConfigMessageCode;
import com.jaltatia.spirit.agent.alarming.AlarmingMsgCode;
import com.jaltatia.spirit.agent.tools.cli.CLIMsgCode;
import com.jaltatia.spirit.common.logging.SPIRITCodedMsg;
import com.jaltatia.spirit.common.logging.SPIRITMsgCode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * 006's message codes resolve against the bundle at their location com.jaltatia.spirit.agent:
 * every code of every SPIRITMsgCode subclass has a text, and parameters are filled in.
 */
public class AgentMessageCodesTest {

    @Test
    public void everyCodeOfTheAgentHasAText() throws Exception {
        List<String> missing = new ArrayList<String>();
        int count = 0;
        for (Class<?> type : new Class<?>[] {SPIRITAgentMsgCode.class, AgentConfigMessageCode.class,
                AlarmingMsgCode.class, CLIMsgCode.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields typed as SPIRITMsgCode or a subclass count; other static
                // fields are skipped.
                if (Modifier.isStatic(field.getModifiers()) && SPIRITMsgCode.class.isAssignableFrom(field.getType())) {
                    // Private constants need setAccessible before get(null) can read the static
                    // value.
                    field.setAccessible(true);
                    SPIRITMsgCode code = (SPIRITMsgCode) field.get(null);
                    count++;
                    // Throwable is caught so every code with no text is collected and listed
                    // together, instead of stopping at the first one.
                    try {
                        new SPIRITCodedMsg(code).toString();
                    } catch (Throwable e) {
                        missing.add(type.getSimpleName() + "." + field.getName() + " (" + code.getCode() + ")");
                    }
                }
            }
        }
        // Guards against the reflection finding few or no fields, in which case an empty missing
        // list would pass on its own.
        assertTrue(count > 250);
        assertEquals("codes without a text: " + missing, 0, missing.size());
    }

    @Test
    public void parametersAreFilledIn() {
        String text = new SPIRITCodedMsg(SPIRITAgentMsgCode.NO_CLASS_FOR_COMPONENT_NAME,
                new Object[] {"com.example.Missing"}).toString();
        assertTrue(text, text.contains("com.example.Missing"));
        // A leftover {0} would mean the parameter was not filled into the text.
        assertFalse(text, text.contains("{0}"));
    }
}
