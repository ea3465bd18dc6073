/*
 * Runs one small job chosen by kind: kinds 0 to 9 each pick a job, and any other kind runs the
 * share-text job. The jobs update a frame-rate label, apply a key scheme, deliver a result unless
 * cancelled, read a text file, upload a text file, pass on a payload, transform a loaded list,
 * poll a host at one address, update a host under a lock, upload clipboard bytes and parse shared
 * settings text. Each job reads the three constructor arguments as its own types. invoke returns
 * Success.INSTANCE, the job's value or null, and any Throwable leaves it unwrapped.
 */
package unnamed;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.limelight.Game;
import com.limelight.computers.ComputerManagerService;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final
class SwitchTask
implements GestureDetector2
{
   /**
    * Values 0 to 9 select the matching case in invoke; every other value falls to the default
    * branch.
    */
   public final
   int kind;

   /**
    * What each argument holds depends on kind; a wrong type fails at the cast inside invoke with a
    * ClassCastException, which is rethrown.
    */
   public final
   Object firstArg, secondArg, thirdArg;

   public
   SwitchTask(Object firstArg, Object secondArg, Object thirdArg, int kind)
   {
      this.kind      = kind;
      this.firstArg  = firstArg;
      this.secondArg = secondArg;
      this.thirdArg  = thirdArg;
   }

   @Override
   public final
   Object invoke()
   {
    // Wraps the whole switch so checked exceptions from I/O, hashing and polling can leave invoke,
    // which declares none, through sneakyThrow.
    try
    {
      switch(kind)
      {
         case 9 :
         {
            final
            Button button = (Button) firstArg;

            final
            SecondScreenPanel settings = (SecondScreenPanel) secondArg;
            final
            SharedPreferences prefs = (SharedPreferences) thirdArg;

            final
            Context context = settings.context;
                    // Reads the frame rate stored as text under list_fps, "60" when the key is
                    // absent; the null check below also maps a null result to "60".
                    String value = prefs.getString("list_fps", "60");

            button.setText(context.getString(R.string.ssk_frame_rate_value, value != null ? value : "60"));

            return Success.INSTANCE;
         }

         case 8 :
         {
            final
            CustomKeyScheme model = (CustomKeyScheme) firstArg;
            final
            String contentLayout = (String) secondArg;
            final
            SecondScreenPanel parent = (SecondScreenPanel) thirdArg;

            // The scheme is applied by its id, together with the layout string, to the parent
            // panel.
            final
            String tag = model.getId();

            SecondScreenPanel.applyScheme(contentLayout, parent, tag);

            return Success.INSTANCE;
         }

         case 7 :
         {
            final
            ConfigHolder2 holder = (ConfigHolder2) firstArg;
            final
            EventSink token = (EventSink) secondArg;
            final
            Object r = thirdArg;

            // Once the holder is cancelled the result is dropped silently, yet Success is still
            // returned.
            if( !holder.cancelled.get() )
              token.invoke(new Result(r));

            return Success.INSTANCE;
         }

         // Resolves a display name for the URI, reads its whole content into memory and hands both
         // to payload.validateTextFile.
         case 6 :
         {
            final
            Game game = (Game) firstArg;
            final
            Uri uri = (Uri) secondArg;
            final
            TypedHolder payload = (TypedHolder) thirdArg;

            try
            {
               String name;
               // Asks only for the _display_name column; a null cursor means no name, and an empty
               // cursor gives null through moveToFirst.
               Cursor cursor = game.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
               if( cursor == null )
                  name = null;
               else
               {
                  try
                  {
                     name = cursor.moveToFirst() ? cursor.getString(0) : null;
                  }
                  catch( Throwable t )
                  {
                     try
                     {
                        throw t;
                     }
                     finally
                     {
                        // On a read failure the cursor is closed quietly, with the failure passed
                        // along, before the rethrow; the normal path closes it just below.
                        Closer.closeQuietly(cursor, t);
                     }
                  }
                  cursor.close();
               }

               if (name == null)
               {
                  String lastPathSegment = uri.getLastPathSegment();
                  // With no display name, the last path segment is cut after its last '/', with
                  // the whole segment passed as the third argument; with no segment at all, the
                  // name becomes untitled.txt.
                  name = lastPathSegment != null ? StringUtil2.substringAfterLast(lastPathSegment, '/', lastPathSegment) : null;
                  if (name == null)
                     name = "untitled.txt";
               }

               InputStream stream = game.getContentResolver().openInputStream(uri);
               // A null stream throws a NullPointerException without a message, so the catch below
               // returns a FailedResult with the fixed text.
               Objects.requireNonNull(stream);

               byte[] bytes;
               try
               {
                  // Initial capacity is at least 8192 bytes: available() of 100 gives 8192, and of
                  // 20000 gives 20000.
                  ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
                  IoUtils.copy(stream, buffer);
                  bytes = buffer.toByteArray();
               }
               catch( Throwable t )
               {
                  try
                  {
                     throw t;
                  }
                  finally
                  {
                     Closer.closeQuietly(stream, t);
                  }
               }

               stream.close();
               // Only Exceptions become a FailedResult; Errors reach the outer catch and are
               // rethrown.
               return payload.validateTextFile(name, bytes);
            }
            catch( Exception e )
            {
               String message = e.getMessage();
               // Any failure to resolve, open or read becomes a FailedResult. When the exception
               // has no message, a fixed text is used.
               return new FailedResult(message == null ? "读不出选中的文件" : message);
            }
         }

         // Uploads a text file over the connection held in the holder's payload; a name or content
         // that fails a ReceiverRegistry check is logged and yields null, with no request made.
         case 5 :
         {
            final
            TypedHolder fcc = (TypedHolder) firstArg;
            final
            String name = (String) secondArg;
            final
            byte[] bytes = (byte[]) thirdArg;

            // payload must be an UploadPayload, otherwise the cast throws before any check runs.
            HostConnection client = ((UploadPayload) fcc.payload).connection;

            if( !ReceiverRegistry.isValidFileName(name) )
            {
              Logger2.log("文件名不合规：必须以 .txt 结尾、不以点开头、不含路径分隔符，且长度合适");
              return null;
            }

            if( !ReceiverRegistry.isValidText(bytes) )
            {
              Logger2.log("内容不合规：必须是不含 NUL 的合法 UTF-8 文本，且不超过 2 MiB");
              return null;
            } else
            {
              HttpUrl baseUrl = client.baseUrl(true);
              String uniqueId = client.uniqueId;

              // SHA-256 gives 32 bytes, which the loop turns into 64 lowercase hex characters.
              byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);

              StringBuilder stringBuilder = new StringBuilder();
              // Separator, prefix and postfix are all empty, so the hex pairs are joined directly:
              // bytes 0x0a and 0xff become "0aff".
              CharSequence separator = "";
              CharSequence prefix = "";
              CharSequence postfix = "";

              stringBuilder.append(prefix);
              int count = 0;
              for( byte element : digest )
              {
                ++count;
                if( count > 1 )
                {
                  stringBuilder.append(separator);
                }

                // %02x pads to two digits and prints a negative byte as its unsigned value, so -1
                // becomes "ff".
                String s = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(element)}, 1));

                stringBuilder.append(s);
              }

              stringBuilder.append(postfix);
              String sha256 = stringBuilder.toString();

              HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
              urlBuilder.addPathSegments("filetransfer/upload");
              urlBuilder.addQueryParameter("uniqueid", uniqueId);
              urlBuilder.addQueryParameter("name", name);
              urlBuilder.addQueryParameter("sha256", sha256);
              HttpUrl request = urlBuilder.build();

              Request.Builder requestBuilder = new Request.Builder();
              requestBuilder.url(request);

              MediaType mediaType = null;
              // If parsing throws, mediaType stays null and the body is created without a content
              // type.
              try
              {
                mediaType = MediaType.parse("text/plain; charset=utf-8");
              }
              catch( IllegalArgumentException e )
              {
              }
              requestBuilder.method("POST", RequestBody.create(bytes, mediaType));

              Request requestProvider = requestBuilder.build();

              OkHttpClient httpClient = client.httpClient();

              Call call = httpClient.newCall(requestProvider);

              // execute blocks the calling thread until the server answers or the call fails with
              // an IOException.
              Response resp = call.execute();

              String resultData;
              try
              {
                // The status code and body text go to IoUtils.readText together, and its result is
                // what invoke returns.
                resultData = IoUtils.readText(resp.code(), resp.body().string());
              }
              catch( Throwable t )
              {
                try
                {
                  throw t;
                }
                finally
                {
                  Closer.closeQuietly(resp, t);
                }
              }
              // Closed here on success; the catch above closes it on failure.
              resp.close();

              return resultData;
            }
         }

         case 4 :
         {
            final
            CancelHandler json = (CancelHandler) firstArg;
            Object payloadEvent = secondArg;
            final
            TaskHolder hostView = (TaskHolder) thirdArg;

            // An ErrorResult in secondArg passes through unchanged; any other value is replaced by
            // hostView.value cast to Payload, and convert receives the chosen value wrapped in a
            // Result.
            if( !( payloadEvent instanceof ErrorResult ) )
              payloadEvent = (Payload) hostView.value;

            json.convert(new Result(payloadEvent));
            return Success.INSTANCE;
         }

         case 3 :
         {
            final
            PresenterHolder manager = (PresenterHolder) firstArg;
            final
            ListSource source = (ListSource) secondArg;
            final
            ItemHolder status = (ItemHolder) thirdArg;

            ItemRepository repository = manager.repository;
            // Loads the list first, then returns the repository's transform of it for the item's
            // details id.
            List list = source.load();

            return repository.transform(status.details.id, list);
         }

         // Polls one host at one address and returns the reported PcHost, or null on failure;
         // manager.tracker, when set, hears each outcome and, on success, the elapsed
         // milliseconds.
         case 2 :
         {
            final
            ComputerManagerService manager = (ComputerManagerService) firstArg;
            final
            PcHost server = (PcHost) secondArg;
            final
            HostAddress address = (HostAddress) thirdArg;

            long startTime = System.currentTimeMillis();
            try
            {
               // the callees do not declare these checked exceptions, so the catches below need them named here
               if( false )
                  throw (XmlPullParserException) null;
               if( false )
                  throw (IOException) null;
               if( false )
                  throw (InterruptedException) null;

               // True only when the host is ONLINE and this address is its active one; buildParams
               // receives it.
               boolean likelyOnline = server.state == HostState.ONLINE && Checks.areEqual(address, server.activeAddress);
               PollTracker tracker = manager.tracker;
               // Polling policy looked up by hostName; without a tracker or a policy,
               // TimeoutConfig.DEFAULT is used below.
               PollPolicy r = tracker != null ? tracker.policyFor(address.hostName) : null;
               if( r != null )
              {
                 Objects.toString(address);
                 r.toString();
              }

               boolean https = false;
               // The port stays 0 unless the host has a nonzero port and this address is the
               // active one; then server.port is used.
               if( server.port != 0 )
                https = Checks.areEqual(address, server.activeAddress);

               int        port = https ? server.port : 0;
               if( manager.idManager == null )
               {
                  Checks.throwUninitialized("idManager");
                  // throwUninitialized always throws, and throw null only tells the compiler that
                  // this path ends; that exception is none of the caught types, so it leaves
                  // through the outer catch.
                  throw null;
               }
               String id               = manager.idManager.uniqueId;
               X509Certificate serverCert  = server.serverCert;
               ClientCryptoProvider progress = new ClientCryptoProvider(manager);
               // Example: initialTimeout 5000 and retryTimeout 2000 give TimeoutConfig(5000, 2000,
               // 3000); initialTimeout 1500 gives a third value of 1500.
               TimeoutConfig policy = r == null ? TimeoutConfig.DEFAULT : new TimeoutConfig(r.initialTimeout, r.retryTimeout, Math.min(r.initialTimeout, 3000));

               HostConnection conn = new HostConnection(address, port, id, "", serverCert, progress, policy);
                             String url        = address.hostName;
               PcHost        result = conn.pollHost(conn.buildParams(likelyOnline));

               // A reply with no uuid, or with a uuid different from one the host already has,
               // counts as a failure and yields null; a matching uuid, or none recorded yet,
               // counts as success.
               if( result.uuid == null )
               {
                  LogHolder.LOGGER.severe("Polling returned no UUID!");
                  tracker = manager.tracker;
                  if( tracker != null )
                    tracker.onPollFailed(url);
               }
               else if( server.uuid == null || server.uuid.equals(result.uuid) )
               {
                  long finishTime = System.currentTimeMillis();
                  tracker = manager.tracker;
                  // Elapsed time in milliseconds: a start of 1000 and a finish of 1250 report 250.
                  if( tracker != null )
                    tracker.onPollSucceeded(url, finishTime - startTime);

                  address.toString();

                  return result;
               }
               else
               {
                  tracker = manager.tracker;
                  if( tracker != null )
                    tracker.onPollFailed(url);
               }
            }
            catch( XmlPullParserException e )
            {
               // A malformed reply is logged with its stack trace and counted as a failed poll.
               e.printStackTrace();

               PollTracker tracker = manager.tracker;
               if( tracker != null )
                 tracker.onPollFailed(address.hostName);
            }
            catch( IOException e )
            {
               PollTracker tracker = manager.tracker;
               if( tracker != null )
                 tracker.onPollFailed(address.hostName);
            }
            catch( InterruptedException e )
            {
               // Restores the interrupt flag cleared by the exception so code further up can still
               // see it.
               Thread.currentThread().interrupt();
               PollTracker tracker = manager.tracker;
               if( tracker != null )
                 tracker.onPollFailed(address.hostName);
            }

            // Reached on every failure that did not throw out of invoke.
            return null;
         }

         case 1 :
         {
            final
            LazySubscriptionHolder model = (LazySubscriptionHolder) firstArg;
            final
            ComputerManagerService context = (ComputerManagerService) secondArg;
            final
            PollRequest request = (PollRequest) thirdArg;

            boolean boundFlag;

            // Reading model.source and calling updateHost both happen under model.lock, so code
            // that synchronizes on that lock cannot swap the source between them; the boolean is
            // returned boxed.
            synchronized( model.lock )
            {
              PcHost pcHost = model.source;
              boundFlag = context.updateHost(pcHost, false, request.index);
            }

            return boundFlag;
         }

         case 0 :
         {
            final
            HostConnection host = (HostConnection) firstArg;
            final
            String mimeType = (String) secondArg;
            final
            byte[] bytes = (byte[]) thirdArg;

            // Uploads clipboard bytes to api/v1/clipboard/blob under the host's base URL, and also
            // sends the raw MIME type in X-Clipboard-Mime.
            HttpUrl.Builder urlBuilder = host.baseUrl(true).newBuilder();
            urlBuilder.addPathSegments("api/v1/clipboard/blob");
            HttpUrl url = urlBuilder.build();

            MediaType mediaType = null;
            try
            {
              // An unparsable type leaves mediaType null; the header below still carries the
              // original string.
              mediaType = MediaType.parse(mimeType);
            }
            catch( IllegalArgumentException e )
            {
            }

            RequestBody body = RequestBody.create(bytes, mediaType);

            Request.Builder requestBuilder = new Request.Builder();

            requestBuilder.url(url);
            requestBuilder.method("POST", body);

            requestBuilder.addHeader("X-Clipboard-Mime", mimeType);

            Request request = requestBuilder.build();

            Response           response = host.httpClient().newCall(request).execute();
            UploadResult uploadResult;
            try
            {
               ResponseBody responseBody = response.body();
               // A status outside 200 to 299 throws HostUnreachableException with the code and
               // message; the catch closes the response and rethrows it out of invoke.
               if( !response.isSuccessful() )
               {
                 throw new HostUnreachableException(response.code(), response.message());
               }
               String string         = responseBody.string();
               // The result is built from the uploaded byte count, the response body text and the
               // MIME type.
               uploadResult = HostConnection.createUploadResult(bytes.length, string, mimeType);
            }
            catch( Throwable t )
            {
               try
               {
                 throw t;
               }
               finally
               {
                 Closer.closeQuietly(response, t);
               }
            }

            response.close();

            return uploadResult;
         }

         // Parses qrText into a ShareInfo, labels its source from the text's URL host, and posts
         // the outcome, or the failure as an ErrorResult, to the main thread; invoke returns
         // Success once the post is made.
         default :
         {
            StreamSettings.SettingsFragment streamSettingsFragment = (StreamSettings.SettingsFragment) firstArg;
            final
            String qrText = (String) secondArg;
            final
            Context context = (Context) thirdArg;

            Object result;
            try
            {
                  // Any failure while decoding or parsing skips the label and makes result an
                  // ErrorResult.
                  ShareInfo info = ShareInfoParser.parse(StreamSettings.SettingsFragment.decodeShareText(qrText));
                  Object hostName;
                  try
                  {
                        // Text that is not a URL throws here; the failure becomes an ErrorResult,
                        // then null, so the generic source label is used.
                        String host = new URL(qrText).getHost();
                        if( StringUtil2.isBlank(host) )
                            host = null;

                        // A non-blank host h gives crown_share_source_link_host formatted with h;
                        // a blank host counts as none.
                        if( host != null )
                            hostName = streamSettingsFragment.getString(R.string.crown_share_source_link_host, host);
                        else
                            hostName = null;
                  }
                  catch( Throwable throwable )
                  {
                        hostName = new ErrorResult(throwable);
                  }

                  if( hostName instanceof ErrorResult )
                  {
                    hostName = null;
                  }

                  if( hostName == null )
                  {
                        hostName = streamSettingsFragment.getString(R.string.crown_share_source_link);
                  }

                        // Copies every field of the parsed info, with the source label as the
                        // sixth constructor argument.
                        result = new ShareInfo(info.id, info.name, info.author, info.summary, info.details, (String) hostName, info.payload, info.extras);
            }
            catch( Throwable throwable )
            {
                  result = new ErrorResult(throwable);
            }

            // Posts to the main looper whether parsing worked or not; an ActionTask with code 26
            // receives the fragment, result and context.
            new Handler(Looper.getMainLooper()).post(new ActionTask(streamSettingsFragment, result, context, 26));

            return Success.INSTANCE;
         }
      }
    }
    catch( Throwable t )
    {
      // The throw keyword is only for the compiler: sneakyThrow itself throws the original
      // Throwable, unwrapped.
      throw sneakyThrow(t);
    }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static
   <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast to T is erased at run time, and T is inferred as an unchecked type at the call
      // site, so a checked exception passes through without a throws clause.
      throw (T) thrown;
   }

}
