import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

// checks the online purchase status and, if a newer version is available, displays the update information
public class UpdateController extends NSObject implements Runnable		{

	private NSWindow updateNotifyWindow;
	private NSTextField updateVersionField;
	private NSTextField updateChangesField;

    public void awakeFromNib() {
		//load update preferences
		NSUserDefaults dict = NSUserDefaults.standardUserDefaults();
		int updateStatus = dict.integerForKey("updateCheck");
		
		// A missing "updateCheck" key reads as 0, so the check runs only when the user has stored
		// a nonzero value.
		if (updateStatus != 0)
			new Thread(this).start();
    }
	
	public UpdateController() {
	}
	
	boolean checkPurchasingStatus = false;
	public UpdateController(boolean checkPurchasing) {
		checkPurchasingStatus = checkPurchasing;
	}
	
	// Check a file on the web page to see whether Lux should skip shutting down during an online game.
	private void checkPurchasingStatus() {
		// The priority lowered here stays lowered for the rest of run, which uses this same
		// thread.
		try {
	        // lower the current thread's priority by one
			Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 1);
	        
			// connect to the purchase status page
			URL versionPage = new URL("http://publisher.example/lux/version/purchase.html");
	        BufferedReader in = new BufferedReader(new InputStreamReader(versionPage.openStream()));
	        // strip out all whitespace (new lines characters)
	        String contents = "";
	        String s;
	        while ((s = in.readLine()) != null)
	            contents += s;
	        in.close();
	        	
	        // read the value in the <noshutdown> tag
			int start = contents.indexOf("<noshutdown>") + 12;
	        int end = contents.indexOf("</noshutdown>");

	        // If the tag is missing, start becomes 11 and end -1, so substring throws and the
	        // catch below silently skips the no-shutdown step.
	        int noshutdown = Integer.parseInt(contents.substring(start, end) );
			
			if (noshutdown == 1){ //then do not shut down
					LuxController.sharedLuxController().noShutDown();	
			
			}
		//catch any exception
		} catch (Exception e) { /*just continue*/	}
	}

	// Check the web page for a newer version
	// Because this is in its own thread, errors do not matter
    public void run() {
	
		// This has its own catch, so a failed purchase check never stops the version check below.
		checkPurchasingStatus();
		try	{
	
			Thread.sleep(2000);
	
	        // fetch the version web page
			URL versionPage = new URL("http://publisher.example/lux/version/");
	        BufferedReader in = new BufferedReader(new InputStreamReader(versionPage.openStream()));

	        // strip out all whitespace (new lines characters)
	        String contents = "";
	        String s;
	        // readLine drops line terminators, so a tag split across lines still matches after
	        // joining.
	        while ((s = in.readLine()) != null)
	            contents += s;
	        in.close();
	
	        // retrieve the portion in the <number> tag on the web page
			int start = contents.indexOf("<number>") + 8;
	        int end = contents.indexOf("</number>");
	
	        // retrieve the version number on the web page
			float currentVersion = Float.parseFloat(contents.substring(start, end));

			// This is the built-in version. The update window opens only when the page number is
			// strictly greater: "1.2" shows it, "1.1" does not.
			float version = 1.1f;
		
			if (currentVersion > version) {
									
				// retrieve all the update info on the web page
				start = contents.indexOf("<changes>") + 9;
		        end = contents.indexOf("</changes>");
	    	
	    	    // Newlines were lost while reading, so the page marks line breaks in the change
	    	    // list with '~'.
	    	    String changes = contents.substring(start, end).replace('~', '\n');
				updateExists(currentVersion, changes);
			}
		//catch any exception
		} catch (Exception e) { System.out.println("Lux -> error checking for updates:"); System.out.println(e);}
    }

	/**
	 * Called from the background thread started in awakeFromNib.
	 */
	public void updateExists(float currentVersion, String changes) {
		
		// put data into window
		updateVersionField.setStringValue("" + currentVersion);
		updateChangesField.setStringValue(changes);

		// bring window to front
		updateNotifyWindow.makeKeyAndOrderFront(this);
		NSApplication.beep();
	}


	// Action to go to the download web page
	public void gotoLuxDownload(Object sender) {
		// The window closes even if opening the download page fails.
		updateNotifyWindow.close();
		try {
            NSWorkspace.sharedWorkspace().openURL(new URL("http://publisher.example/lux/download/"));
		} catch (Exception e) { System.out.println("Lux -> error trying to open the download webpage"); NSApplication.beep(); }
	}

	// Action to go to the buy web page
	public void gotoLuxBuy(Object sender) {
		try {
            NSWorkspace.sharedWorkspace().openURL(new URL("http://publisher.example/lux/buy/"));
		} catch (Exception e) { System.out.println("Lux -> error trying to open the register page"); NSApplication.beep(); }
	}

	// Action to go to the home web page
	public void gotoLuxHomepage(Object sender) {
		try {
            NSWorkspace.sharedWorkspace().openURL(new URL("http://publisher.example/lux/"));
		} catch (Exception e) { System.out.println("Lux -> error trying to open the homepage"); NSApplication.beep(); }
	}
	// Action to go to the publisher's home web page
	public void gotoSillysoftHomepage(Object sender) {
		try {
            NSWorkspace.sharedWorkspace().openURL(new URL("http://publisher.example"));
		} catch (Exception e) { System.out.println("Lux -> error trying to open the homepage"); NSApplication.beep(); }
	}

	public void sendEmail(Object sender) {
		try	{
            NSWorkspace.sharedWorkspace().openURL(new URL("mailto:lux@publisher.example"));
		} catch (Exception e) { System.out.println("Lux -> error trying to send an email"); NSApplication.beep(); }
	}
	
}
