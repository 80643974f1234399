/*
 * Keeps the last 10 touch points in a ring buffer. A point that moved less than tolerance on both
 * axes from the previous one is skipped; with tolerance 0, none is skipped. record returns the x
 * change from the previous point, or 0 when the point is skipped or is the first.
 */
package com.MelnoTra.game.levels;

class TouchHistory {
	final TouchPoint[] points;
	int count;
	int head;
	int tolerance;
	
	TouchHistory() {
		points = new TouchPoint[10];
		
		int i = 0;
		while (i < points.length) {
			points[i] = new TouchPoint();
			i++;
		}
	}
	
	int record(int x, int y, int time) {
		int delta = 0;
		if (count > 0) {
			int last = lastIndex();
			int dx = x - points[last].x;
			int dy = y - points[last].y;
			
			if (dy < 0) {
				dy = -dy;
			}
			
			if (dx < 0) {
				dx = -dx;
			}
			
			if (dx < tolerance && dy < tolerance) {
				return 0;
			}
			
			delta = x - points[last].x;
		}
		
		points[head].x = x;
		points[head].y = y;
		points[head].time = time;
		head++;
		
		if (head >= capacity()) {
			head = 0;
		}
		
		if (count < capacity()) {
			count++;
		}
		
		return delta;
	}
	
	void clear() {
		head = 0;
		count = 0;
	}
	
	void setTolerance(int value) {
		tolerance = value;
	}
	
	int capacity() {
		return 10;
	}
	
	TouchPoint pointAt(int index) {
		return count > 0 ? points[(startIndex() + index) % count] : points[0];
	}
	
	int size() {
		return count;
	}
	
	int startIndex() {
		return count < capacity() ? 0 : head;
	}
	
	/**
	 * Once the buffer is full, head holds the oldest slot. With head 3, pointAt(0) is slot 3 and
	 * lastIndex is 2.
	 */
	int lastIndex() {
		return count > 0 ? (head + count - 1) % count : 0;
	}
}
