/*
 * Loads the cm family from the template datastore through DeviceFactory, gives its StateMachine a
 * login name and password through Automaton, then feeds device output to fetchResponse one string
 * at a time, checking the replies and isFinalState. @Before builds a fresh device and machine for
 * each test. The timeout tests register handlers for the start state, and the process tests check
 * that process blocks until the final state or the machine timeout.
 */
package com.jaltatia.spirit.cli.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;

import com.jaltatia.spirit.cli.CLIConfig;
import com.jaltatia.spirit.cli.connections.DeviceFactory;
import com.jaltatia.spirit.cli.nodes.Device;
import com.jaltatia.spirit.cli.util.Automaton;

/**
 * The login state machine of the shipped CM family definition: its transitions and timeouts.
 */
public class StateMachineTest {

    private Device device;
    private StateMachine sm;

    @Before
    public void loadFamily() throws Exception {
        device = DeviceFactory.loadDevice("cm", new CLIConfig("src/main/template/datastore", null, null, null));
        sm = device.getStateMachine();
        sm.init();
        Automaton.configureLoginQuestion(sm, "inads");
        Automaton.configurePasswordQuestion(sm, "secret");
    }

    @Test
    public void answersLoginAndPasswordThenReachesTheFinalStateAtThePrompt() {
        // The leading CRLF does not stop the login question from being recognised.
        assertEquals("inads", sm.fetchResponse("\r\nlogin: "));
        assertEquals("secret", sm.fetchResponse("Password: "));
        assertFalse(sm.isFinalState());
        // The prompt is answered with an empty string and makes the state final.
        assertEquals("", sm.fetchResponse("\r\ninads@cm> "));
        assertTrue(sm.isFinalState());
    }

    @Test
    public void refusedPasswordMovesToIncorrectLoginWhichAnswersNoMore() {
        sm.fetchResponse("login: ");
        sm.fetchResponse("Password: ");
        // After INCORRECT LOGIN the machine answers null to a further login prompt and does not
        // become final.
        assertEquals("", sm.fetchResponse("\r\nINCORRECT LOGIN\r\n\r\nlogin: "));
        assertFalse(sm.isFinalState());
        assertNull(sm.fetchResponse("login: "));
    }

    @Test
    public void timeoutHandlerRunsWhenTheDeviceStaysSilent() throws Exception {
        final CountDownLatch fired = new CountDownLatch(1);
        final AtomicReference<State> inState = new AtomicReference<State>();
        // The handler is bound to state start with a 100 ms delay and fires after
        // scheduleTimeoutHandler; the latch allows 5 s for a slow timer.
        sm.registerTimeoutHandler("start", 100, new TimeoutHandler() {
            public boolean respond(Device d, StateMachine machine, State state) {
                inState.set(state);
                fired.countDown();
                return true;
            }
        });
        sm.scheduleTimeoutHandler();
        assertTrue(fired.await(5, TimeUnit.SECONDS));
        assertEquals("start", inState.get().getName());
    }

    @Test
    public void reachingTheFinalStateCancelsThePendingTimeout() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        sm.registerTimeoutHandler("start", 300, new TimeoutHandler() {
            public boolean respond(Device d, StateMachine machine, State state) {
                calls.incrementAndGet();
                return true;
            }
        });
        sm.fetchResponse("login: ");
        sm.fetchResponse("inads@cm> ");
        // 700 ms is more than twice the 300 ms delay, so a handler still armed after the final
        // state would have run.
        Thread.sleep(700);
        assertEquals(0, calls.get());
    }

    @Test
    public void processGivesUpAfterTheMachineTimeoutWithoutFinalState() {
        sm.setTimeout(200);
        long start = System.currentTimeMillis();
        assertFalse(sm.process());
        // 150 rather than 200 leaves 50 ms of slack below the timeout.
        assertTrue(System.currentTimeMillis() - start >= 150);
    }

    @Test
    public void processReturnsWhenTheFinalStateIsReached() throws Exception {
        sm.setTimeout(5000);
        // The prompt comes from another thread 200 ms in, while process blocks, well inside the
        // 5000 ms timeout.
        Thread prompt = new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                sm.fetchResponse("inads@cm> ");
            }
        };
        prompt.start();
        assertTrue(sm.process());
        // Joining ensures the feeding thread has finished before the device check and the end of
        // the test.
        prompt.join();
        assertSame(device, sm.getDevice());
    }
}
