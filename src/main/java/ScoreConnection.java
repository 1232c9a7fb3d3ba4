import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runs one request per thread: mode 0 fetches, mode 1 submits, and any other mode does nothing.
 */
public final class ScoreConnection extends Thread
{
	int mode;
// mode = 0 : fetch the scores, 1 : save the score

	public ScoreConnection(int mode)
	{
		this.mode = mode;
	}

	public final void run()
	{
		switch(mode)
		{
			case 0:
				try
				{
// open the connection with the server
					connection = (HttpConnection)Connector.open(baseUrl() + "ShowScore.asp?game=TemplateNew&series=60&top=10");
					// The stream opens before the response code is checked. A non-OK code throws
					// into the catch, and the finally block still closes both.
					inputStream = connection.openInputStream();
					connection.getType(); // get the connection type
					int len = (int)connection.getLength(); // get the length of the content
					int resp = 0; // response code
					if((resp = connection.getResponseCode()) !=
					HttpConnection.HTTP_OK)
					throw new Exception
					("Cannot connect ... " + resp);
				String str = "";
				// getLength gives -1 when the length is unknown, so the else branch reads to end
				// of stream. Each byte becomes one char.
				if(len > 0)
// if the length is known, read up to that many bytes
				{
					int ch;
// read all bytes
					for (int i = 0; i < len && (ch = inputStream.read()) != -1; i++)
					{
						str += (char)ch; // append as character
					}
				}
				else
				{
					int ch;
					while ((ch = inputStream.read()) != -1)
					str += (char)ch;
				}
				if (str != null)
				{
// break data and pass it for manipulation
					ScreenManager.parseScores (str);
				}
			}
			catch(Exception e)
			{
// connection failed: reset the score flags
				ScreenManager.fetchingScores = false;
				ScreenManager.scoreRequested = false;
				ScreenManager.scoresLoaded = false;
				// The finally block still runs before this break leaves the switch.
				break;
}
			finally
			{
				try
				{
					if (inputStream != null)
					{
						inputStream.close();
						inputStream = null;
					}
					if (connection != null)
					{
						connection.close();
						connection = null;
					}
				}
				catch (Exception e){}
			}
			break;

			case 1: // post the values to the server
			HttpConnection scorepost = null;
			// getResponseCode is what sends the request; its value is ignored.
			try
			{
				String url = baseUrl() + "SubmitScore.asp?game=TemplateNew" + "&name=" + ScreenManager.playerName + "&score="
				+ ScreenManager.playerScore + "&series=60";
// open the connection with the server
			scorepost = (HttpConnection)Connector.open(url);
// get the response of the server
			scorepost.getResponseCode();
			}
			catch (Exception e)
			{
// connection failed
				return;
			}
			finally
			{
				try
				{
					if (scorepost != null)
					{
						scorepost.close();
						scorepost = null;
					}
				}
				catch (Exception e){}
			}
		} // switch
	}

// the score server's address: the Score-URL attribute of the JAD, else the one the game was made for
	static final String baseUrl()
	{
		// Needs a GameCanvas to have been constructed so that midlet is set.
		String url = GameCanvas.midlet.getAppProperty("Score-URL");
		return url != null ? url : "http://203.0.113.10/wapsite/";
	}

	/**
	 * Touches only the static fields used by mode 0. Any exception, including from a field already
	 * null, ends the method quietly.
	 */
	static final void closeConnections()
	{
		try
		{
			inputStream.close();
			inputStream = null;
			connection.close();
			connection = null;
		}
		catch(Exception e)
		{
			return;
		}
	}

	/**
	 * Static so closeConnections can reach a fetch in progress without an instance.
	 */
	static HttpConnection connection; // http connection
	static InputStream inputStream; // http inputstream
}
