/*
 * Validates a registration name and code by running a helper program from the application bundle's
 * resources and reading its standard output; null arguments, any exception or a zero result all
 * give false.
 */
import com.apple.cocoa.foundation.NSBundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EsellerateWrapper {
	public static boolean validRegistration(String name, String code){
		if (name != null && code != null){
			int validateResult = 0;
			try {
				String[] commands = {NSBundle.mainBundle().bundlePath()+"/Contents/Resources/eSellValidate", "eSellSecretArgument", name, code};
				Process pr = Runtime.getRuntime().exec(commands);
				BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
				String s;
				while((s = in.readLine()) != null){
					// The prefix is 15 characters long, so validateResult:1 parses as 1 and
					// returns true; a later matching line overrides an earlier one.
					if (s.startsWith("validateResult:"))
						validateResult = Integer.parseInt(s.substring(15));
				}
			} catch (Exception e) {
				System.out.println("Lux -> exception caught trying to use the eSellerate wrapper app:");
				System.out.println(e);
				return false;
			}
			if (validateResult != 0)
				return true;
		}
		return false;
	}
}
