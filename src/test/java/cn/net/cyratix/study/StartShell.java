/*
 * Runs the app under Robolectric as a JUnit test that is driven by typed lines, so a person or a
 * piped script can step through screens. main hands the class to JUnitCore and turns the result
 * into the process exit code. Each accepted command goes through AppDriver. The loop then pumps
 * the looper for 1.5 s and prints the screen, so the output shows what the command queued. A
 * failing command is reported and the loop goes on; end of input or quit ends the test.
 */
package cn.net.cyratix.study;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The start command's text shell: starts the backend stand-in, runs the app from LaunchActivity
 * and reads commands from standard input, one a line: click <id or text>, type <id> <text>, enter <id>, scroll <id>, back,
 * cmd <pdu command>, push <pdu command>, wait, restart, backend up|down, quit. After each step it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")    // a phone's screen
public class StartShell {
    public static void main(String[] args) {
        // The exit status is 0 only if the run passed and 1 otherwise, so a calling script can
        // test it.
        System.exit(JUnitCore.runClasses(StartShell.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in: " + AppDriver.server().baseUrl());
        AppDriver app = new AppDriver().launch(LaunchActivity.class);
        System.out.print(app.screen());
        // Commands are read as UTF-8 so that Chinese view texts typed for click or type arrive
        // intact.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without pumping or printing, so a
            // script file can carry comments.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The split yields at most three parts, so the text of type keeps its spaces: "type
            // edit_content hello world" gives ["type", "edit_content", "hello world"].
            String[] words = line.split(" ", 3);
            try {
                switch (words[0]) {
                    case "click":
                        // Everything after "click " is taken, so a text with spaces such as "优惠券
                        // >" stays whole. A bare "click" has no sixth character, so substring
                        // throws and the catch below reports it.
                        app.click(line.substring(6).trim());
                        break;
                    case "type":
                        // A missing text types the empty string. A missing id throws
                        // ArrayIndexOutOfBoundsException, which is caught below.
                        app.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "enter":
                        app.enter(words[1]);
                        break;
                    case "scroll":
                        app.scroll(words[1]);
                        break;
                    case "back":
                        app.back();
                        break;
                    case "cmd":
                        app.cmd(line.substring(4).trim());
                        break;
                    case "push":
                        app.push(line.substring(5).trim());
                        break;
                    case "wait":
                        // This adds 3 s of looper time on top of the 1.5 s that every command gets
                        // after the switch.
                        app.pump(3000);
                        break;
                    case "restart":
                        app.restart();
                        break;
                    case "backend":
                        // Only the word "up" brings the backend up; "down", any other word or no
                        // word takes it down.
                        AppDriver.server().setUp(words.length > 1 && words[1].equals("up"));
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("commands: click <id or text>, type <id> <text>, enter <id>, scroll <id>, back, cmd <command>, push <command>, wait, restart, backend up|down, quit");
                        // An unknown word prints the usage and skips the pump and the screen
                        // print.
                        continue;
                }
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e);
                e.printStackTrace();
            }
            app.pump(1500);
            System.out.print(app.screen());
        }
    }
}
