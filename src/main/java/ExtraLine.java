/*
 * Holds a line segment between two points and tests whether another segment meets it, using
 * Line2D's segment intersection test.
 */
import com.apple.cocoa.foundation.NSPoint;

import java.awt.geom.Line2D;

public class ExtraLine {
	private NSPoint p1;
	private NSPoint p2;
	public ExtraLine(NSPoint a, NSPoint b){
		p1 = a;
		p2 = b;
	}
	public boolean crosses(NSPoint a, NSPoint b){
		return Line2D.linesIntersect(a.x(),a.y(),b.x(),b.y(),p1.x(),p1.y(),p2.x(),p2.y());
	}
	public NSPoint start(){
		return p1;
	}
	public NSPoint end(){
		return p2;
	}
}
