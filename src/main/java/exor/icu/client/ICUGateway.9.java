package exor.icu.client;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class ICUGateway extends Applet implements ICUcgi
{
	private String server = null;
	
	// Return the PLC status reported by the server, or "E_FAIL".
	public String getPLCStatus()
	{
		String s = server + "cgi/getPLCStatus";

		trace("ICUGateway.getPLCStatus: server = \"" + s + "\"");
		
		
		try
		{
			// create the url object
			trace("ICUGateway.getPLCStatus: establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.getPLCStatus: connection established");
	
			// let the server expect output 
			trace("ICUGateway.getPLCStatus: sending request...");
			con.setDoOutput(true);
	
			trace("ICUGateway.getPLCStatus: request sent");
	
	
			// get the server's response
			trace("ICUGateway.getPLCStatus: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.getPLCStatus: input line = \"" + inputLine + "\"");
		
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);

			trace("ICUGateway.getPLCStatus: errorCode = \"" + errorCode + "\"");
			
			if (errorCode.equals("S_OK"))
			{
				// read the next line (status line)
				inputLine = in.readLine();

				trace("ICUGateway.getPLCStatus: input line = \"" + inputLine + "\"");
		
				// close the connection
				in.close();
				
				trace("ICUGateway.getPLCStatus: response received");
				
				return new String(inputLine);
			}
			else
			{
				// close the connection
				in.close();
				
				trace("ICUGateway.getPLCStatus: response received");
				
				return new String("E_FAIL");
			}
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.getPLCStatus - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Update the status with the given status stream.
	public String setPLCStatus(String stat)
	{
		String s = server + "cgi/setPLCStatus";

		trace("ICUGateway.setPLCStatus: server = \"" + s + "\"");
		
		String str = "stat=" + stat;

		try
		{
			// create the url object
			trace("ICUGateway.setPLCStatus: establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.setPLCStatus: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.setPLCStatus: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send plc status data
			out.print(str);
			out.close();
	
			trace("ICUGateway.setPLCStatus: request sent");
	
	
			// get the server's response
			trace("ICUGateway.setPLCStatus: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.setPLCStatus: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.setPLCStatus: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return new String(errorCode);
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.setPLCStatus - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	deleteTrendFile
	//
	// Description:	Ask the server to delete the specified trend file(s).
	//
	//	trend is the name of the trend file to be deleted.
	public String deleteTrendFile(String trend)
	{
		String s = server + "cgi/deleteTrendFile";
		
		trace("ICUGateway.deleteTrendFile: server = \"" + s + "\"");
		
		String str = "tr=" + trend;

		try
		{
			// create the url object
			trace("ICUGateway.deleteTrendFile: establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.deleteTrendFile: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.deleteTrendFile: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(str);
			out.close();
	
			trace("ICUGateway.deleteTrendFile: request sent");
	
	
			// get the server's response
			trace("ICUGateway.deleteTrendFile: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.deleteTrendFile: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.deleteTrendFile: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return new String(errorCode);
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.deleteTrendFile - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	dumpTrendFile(s)
	//
	// Description:	Ask the server to dump the specified trend file.
	//
	//	trend	is the name of the trend file to dump; when empty, only the folder is sent.
	//  folder is the name of the folder to dump the formatted trend file.
	public String dumpTrendFile(String trend, String folder)
	{
		String s;
		
		if (trend.compareTo("") == 0)
			s = server + "cgi/dumpTrendFile";
		else
			s = server + "cgi/dumpTrendFile";
		
		trace("ICUGateway.dumpTrendFile(s): server = \"" + s + "\"");
		
		String str = "";
		
		if (trend.compareTo("") == 0)
			str += "folder=" + folder;
		else
			str += ("tr=" + trend + "&folder=" + folder);

		try
		{
			// create the url object
			trace("ICUGateway.dumpTrendFile(s): establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.dumpTrendFile(s): connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.dumpTrendFile(s): sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(str);
			out.close();
	
			trace("ICUGateway.dumpTrendFile(s): request sent");
	
	
			// get the server's response
			trace("ICUGateway.dumpTrendFile(s): waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.dumpTrendFile(s): input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.dumpTrendFile(s): response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return new String(errorCode);
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.dumpTrendFile(s) - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	dumpAllTrendFiles
	//
	// Description:	Ask the server to dump all trend files.
	//
	//  folder is the name of the folder to dump all of the formatted trend files.
	public String dumpAllTrendFiles(String folder)
	{
		String s = server + "cgi/dumpAllTrendFiles";

		trace("ICUGateway.dumpAllTrendFiles: server = \"" + s + "\"");
		
		String str = "folder=" + folder;

		trace("ICUGateway.dumpAllTrendFiles: arguments = \"" + str + "\"");
		
		try
		{
			// create the url object
			trace("ICUGateway.dumpAllTrendFile(s): establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.dumpAllTrendFile(s): connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.dumpAllTrendFile(s): sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(str);
			out.close();
	
			trace("ICUGateway.dumpAllTrendFile(s): request sent");
	
	
			// get the server's response
			trace("ICUGateway.dumpAllTrendFile(s): waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.dumpAllTrendFile(s): input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.dumpAllTrendFile(s): response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return new String(errorCode);
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.dumpAllTrendFile(s) - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	deleteEventArchive
	//
	// Description:	Ask the server to delete the specified event archive file(s).
	//
	//	archive is the name of the event archive file to be deleted.
	public String deleteEventArchive(String archive)
	{
		String s = server + "cgi/deleteEventArchive";
		
		trace("ICUGateway.deleteEventArchive: server = \"" + s + "\"");

		String str = "archive=" + archive;

		trace("ICUGateway.deleteEventArchive: arguments = \"" + str + "\"");
		
		try
		{
			// create the url object
			trace("ICUGateway.deleteEventArchive: establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.deleteEventArchive: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.deleteEventArchive: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(str);
			out.close();
	
			trace("ICUGateway.deleteEventArchive: request sent");
	
	
			// get the server's response
			trace("ICUGateway.deleteEventArchive: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.deleteEventArchive: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.deleteEventArchive: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return new String(errorCode);
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.deleteEventArchive - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	dumpArchiveFile
	//
	// Description:	Ask the server to dump the specified event archive file.
	//
	//	archive is the name of the archive file to dump.
	//  folder is the name of the folder to dump the specified file.
	public String dumpArchiveFile(String archive, String folder)
	{
		String s = server + "cgi/dumpArchiveFile";

		trace("ICUGateway.dumpArchiveFile: server = \"" + s + "\"");
		
		String str = "";
		
		str += "archive=" + archive;
		str += "&folder=" + folder;

		trace("ICUGateway.dumpArchiveFile: arguments = \"" + str + "\"");
		
		try
		{
			// create the url object
			trace("ICUGateway.dumpArchiveFile: establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.dumpArchiveFile: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.dumpArchiveFile: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(str);
			out.close();
	
			trace("ICUGateway.dumpArchiveFile: request sent");
	
	
			// get the server's response
			trace("ICUGateway.dumpArchiveFile: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.dumpArchiveFile: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.dumpArchiveFile: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return new String(errorCode);
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.dumpArchiveFile - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}


	// Method:	dumpAllArchiveFilesHandler
	//
	// Description:	Ask the server to dump all archive files.
	//
	//  folder is the name of the folder to dump all of the formatted archive files.
	public String dumpAllArchiveFilesHandler(String folder)
	{
		String s = server + "cgi/dumpAllArchiveFiles";

		trace("ICUGateway.dumpAllArchiveFilesHandler: server = \"" + s + "\"");
		
		String str = "";
		
		str += "folder=" + folder;

		trace("ICUGateway.dumpAllArchiveFilesHandler: arguments = \"" + str + "\"");
		
		try
		{
			// create the url object
			trace("ICUGateway.dumpAllArchiveFilesHandler: establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.dumpAllArchiveFilesHandler: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.dumpAllArchiveFilesHandler: sending request...");
			PrintWriter out = new PrintWriter(con.getOutputStream());
	
			// send the request arguments
			out.print(str);
			out.close();
	
			trace("ICUGateway.dumpAllArchiveFilesHandler: request sent");
	
	
			// get the server's response
			trace("ICUGateway.dumpAllArchiveFilesHandler: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.dumpAllArchiveFilesHandler: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
		
			trace("ICUGateway.dumpAllArchiveFilesHandler: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return new String(errorCode);
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.dumpAllArchiveFilesHandler - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}

	// Method:	recycleGRPS
	//
	// Description:	Ask the server to recycle the GPRS modem.
	//
	//	return		The error code from the server's response line.
	public String recycleGRPS()
	{
		String s = server + "cgi/rgprs";
		
		trace("ICUGateway.recycleGRPS: server = \"" + s + "\"");

		try
		{
			// create the url object
			trace("ICUGateway.recycleGRPS: establishing connection...");
			URL url = new URL(s);
		
			// open connection to the server
			URLConnection con = url.openConnection();
			trace("ICUGateway.recycleGRPS: connection established");
	
			// let the server expect output 
			con.setDoOutput(true);
			trace("ICUGateway.recycleGRPS: sending request...");
	
			trace("ICUGateway.recycleGRPS: request sent");
	
	
			// get the server's response
			trace("ICUGateway.recycleGRPS: waiting for response...");
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String inputLine;
	
			// read the first line (response line)
			inputLine = in.readLine();

			trace("ICUGateway.recycleGRPS: input line = \"" + inputLine + "\"");
		
			// close the connection
			in.close();
			
			trace("ICUGateway.recycleGRPS: response received");
			
			// extract the error code from the response line
			int idx = inputLine.indexOf("#");
			String errorCode = inputLine.substring(idx+1);
				
			return new String(errorCode);
		}
		catch (Exception e)
		{
			System.out.println("ICUGateway.recycleGRPS - exception thrown: " + e.getMessage());
			
			return new String(e.getMessage());
		}
	}
}
