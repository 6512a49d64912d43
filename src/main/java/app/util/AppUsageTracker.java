/*
 * Records install, launch and session start times in milliseconds as a singleton, reading and
 * writing them through MmkvStore in init, and reports elapsed time from them. Until init has run,
 * all three fields are 0, so the getters measure from the epoch.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.base.SingletonBase;

public class AppUsageTracker extends SingletonBase {
	public static AppUsageTracker current() {
		return (AppUsageTracker) SingletonBase.getInstance(AppUsageTracker.class);
	}
	public long launchTime;
	public long installTime;
	public long sessionStart;

	@Override
	public void init() {
		long now = System.currentTimeMillis();
		this.installTime = MmkvStore.getLong(XorStringDecoder.decode(new byte[]{}, 117), 0);
		// A stored 0, the default for an absent key, marks a first run, so the current time
		// becomes the install time and is written back.
		if (0L == this.installTime) {
			this.installTime = now;
			MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 207), now);
		}
		this.launchTime = MmkvStore.getLong(XorStringDecoder.decode(new byte[]{}, 66), 0);
		if (0L == this.launchTime) {
			this.launchTime = now;
		}
		// Written after launchTime was read, so launchTime keeps the earlier stored value when one
		// is found.
		MmkvStore.putLong(StringDecoder.decodeString(new byte[]{}, 154), now);
		this.sessionStart = now;
	}

	public long getMillisSinceInstall() {
		long now = System.currentTimeMillis();
		if (now > this.installTime) {
			return now - this.installTime;
		}
		return 0;
	}

	public int getSecondsSinceSessionStart() {
		long now = System.currentTimeMillis();
		if (now > this.sessionStart) {
			// Whole seconds, truncated: 2999 ms gives 2.
			return (int) ((now - this.sessionStart) / 1000);
		}
		return 0;
	}
}
