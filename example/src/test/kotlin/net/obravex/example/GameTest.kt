/*
 * Feeds main three lines whose number argument doesn't parse: a yaw word, a tick count and a
 * summon distance. It then sends "status" and "quit" and captures the printed output. Each bad
 * line must print "Unknown input", and "status" must still list a Player, which shows the loop
 * carried on past the bad input.
 */
package net.obravex.example

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class GameTest {
    @Test
    fun `a mistyped number is unknown input and the game goes on`() {
        val lines = listOf("look north 10", "tick many", "summon minecraft:zombie far")
        val printed = ByteArrayOutputStream()
        val out = System.out
        System.setIn(ByteArrayInputStream((lines + "status" + "quit").joinToString("\n").toByteArray()))
        // Output is captured with autoflush and read back only after main returns. System.out is
        // put back in finally even if main throws.
        System.setOut(PrintStream(printed, true))
        try {
            main()
        } finally {
            System.setOut(out)
        }
        val text = printed.toString()
        lines.forEach { assertTrue(text.contains("Unknown input: $it"), text) }
        assertTrue(text.contains("Player"), text)
    }
}
