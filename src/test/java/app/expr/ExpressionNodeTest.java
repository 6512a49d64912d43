/*
 * Checks ExpressionNode, which evaluates an expression over TrackHost values referenced with #.
 * ifelse takes condition and result pairs and returns the first result whose condition holds, or
 * its last argument when none does. + joins quoted literals and references as strings, and a
 * result follows later changes to the host's values.
 */
package app.expr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import track.TrackHost;

public class ExpressionNodeTest {
    @Test
    public void ifElsePicksTheFirstTrueBranchAndFollowsTheValues() {
        TrackHost host = new TrackHost();
        host.setValue("score", "5");
        host.setValue("name", "Ann");
        final List<String> results = new ArrayList<>();
        ExpressionNode node = new ExpressionNode(host, "ifelse(#score>=10,'gold',#score>3,#name,'none')",
                new ExpressionNode.ValueCallback2() {
                    @Override
                    public void onResult(String value) {
                        results.add(value);
                    }
                });
        // With score 5, the test 5>=10 fails and 5>3 holds, so the result is #name, which is
        // "Ann".
        assertEquals("Ann", node.getValue());
        host.setValue("score", "12");
        // With score 12, the test 12>=10 holds, so the first branch 'gold' wins.
        assertEquals("gold", node.getValue());
        host.setValue("score", "1");
        // Score 1 fails both tests, and the callback receives the fallback 'none' without getValue
        // being called, so changing the host's value alone leads to the callback.
        assertEquals("none", results.get(results.size() - 1));
    }

    @Test
    public void concatJoinsLiteralsAndReferences() {
        TrackHost host = new TrackHost();
        host.setValue("n", "3");
        ExpressionNode node = new ExpressionNode(host, "'x' + #n", null);
        assertEquals("x3", node.getValue());
        // The node reads n again on each evaluation, so the result becomes "x4".
        host.setValue("n", "4");
        assertEquals("x4", node.getValue());
    }
}
