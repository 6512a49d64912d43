/*
 * Name and value pair whose constructor copies both values from a nested Builder. The Builder's
 * setters return the builder itself, so calls can be chained before build().
 */
package model;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

public class Pair2 {
	
	public String name;
	
	public String value;
	
	/**
	 * Reads the builder through its static accessors; reassigning the builder's fields later does
	 * not change this pair.
	 */
	public Pair2(Builder builder) {
		name = Builder.getName(builder);
		value = Builder.getValue(builder);
	}
	
	public String getValue() {
		return value;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return XorStringDecoder.decode(new byte[]{}, 225) + name + '\'' +
				StringDecoder.decodeString(new byte[]{}, 21) + value + '\'' +
				'}';
	}
	
	/**
	 * Fields start null, so a name or value that is never set reaches the pair as null.
	 */
	public static class Builder {
		
		public String value;
		
		public String name;
		
		public static String getValue(Builder builder) {
			return builder.value;
		}
		
		public static String getName(Builder builder) {
			return builder.name;
		}
		
		public Builder setValue(String value) {
			this.value = value;
			return this;
		}
		
		public Builder setName(String name) {
			this.name = name;
			return this;
		}
		
		/**
		 * Each call creates a new Pair2, so one builder can yield several pairs.
		 */
		public Pair2 build() {
			return new Pair2(this);
		}
	}
}
