package com.unity3d.player;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/**
 * Collects what the Unity stand-in prints for each UnitySendMessage during a test.
 */
public class UnityMessages extends ExternalResource {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream original;

    @Override
    protected void before() {
        original = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @Override
    protected void after() {
        System.setOut(original);
    }

    /** The messages received so far, one "gameObject.method(data)" a line. */
    public String received() {
        StringBuilder messages = new StringBuilder();
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage ")) {
                messages.append(line.substring("UnitySendMessage ".length())).append('\n');
            }
        }
        return messages.toString();
    }
}
