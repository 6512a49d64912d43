/*
 * Holds a rank key, score, rank, page and size for a ranking submission. When run, it passes them,
 * in constructor order, to the `GameBridge` singleton's `sumbitRankData`.
 */
package com.pay.sdk;

public class RankSubmitTask implements Runnable {
    public final String rankKey;
    public final int score;
    public final int rank;
    public final int page;
    public final int size;

    public RankSubmitTask(String rankKey, int score, int rank, int page, int size) {
        this.rankKey = rankKey;
        this.score = score;
        this.rank = rank;
        this.page = page;
        this.size = size;
    }

    @Override
    public void run() {

        GameBridge.getInstance().sumbitRankData(this.rankKey, this.score, this.rank, this.page, this.size);

    }
}
