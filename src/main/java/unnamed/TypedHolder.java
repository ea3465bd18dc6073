/*
 * Wraps many unrelated helpers in one class: each constructor sets a fixed kind code and stores a
 * payload object, and each method casts that payload to the type it needs. A method called on a
 * holder built for a different payload fails with a ClassCastException. Kinds 1, 23 and 12 change
 * behaviour in toString and the discovery callbacks; other methods rely on the payload type alone.
 * Payloads include a 32-byte buffer with int fields at fixed offsets, an idle connection pool, a
 * protobuf output, a preferences store, a depth-sorted node set, a text-file upload check and a
 * game input bridge.
 */
package unnamed;

import com.limelight.discovery.DiscoveryListener;
import java.nio.charset.StandardCharsets;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.ActionMenuViewAccess;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.limelight.Game;
import com.limelight.computers.ComputerManagerService;
import com.limelight.cyberpalm.R;
import com.limelight.discovery.DiscoveryService;

import java.util.Collections;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TypedHolder implements MenuCallback, InputSink, RandomSource, KeyReader, InstanceProvider, DiscoveryListener {
  /**
   * Volatile so a holder published here by one thread is seen by other threads without locking.
   */
  public static volatile TypedHolder instance;
  /**
   * Kind 1 with nine float coefficients as payload; toString reports "Bradford" for this kind.
   */
  public static final TypedHolder bradford = new TypedHolder(
      1,
      new float[] {
        0.8951f, -0.7502f, 0.0389f,
        0.2664f, 1.7135f, -0.0685f,
        -0.1614f, 0.0367f, 1.0296f
      });
  /**
   * Used by the kind 2 constructor when the descriptor-based factory cannot be loaded by
   * reflection.
   */
  public static final BasicInfoFactory fallbackFactory = new BasicInfoFactory(1);
  /**
   * Fixed per constructor; only toString, onComputerFound and onDiscoveryError switch on it.
   */
  public final int kind;
  public Object payload;
  public TypedHolder(ProtoOutput output) {
    this.kind = 11;
    ProtoChecks.checkNotNull("output", output);
    payload = output;
    // Points the output back at this holder, so writeMessage passes this holder to the schema and
    // nested fields are written through writeMessage and writeTo again.
    output.writer = this;
  }
  public TypedHolder(EditText target) {
    this.kind = 26;
    payload = new EditTextHelper(target);
  }
  public TypedHolder(TextView target) {
    this.kind = 27;
    payload = new TextViewHelper(target);
  }
  /**
   * Leaves payload null; callers must not use payload-based methods until payload is set.
   */
  public TypedHolder(int i, boolean z) {
    this.kind = i;
  }
  /**
   * Kind 13 idle connection pool: the keep-alive is kept in nanoseconds, so 5 minutes becomes
   * 300,000,000,000 ns; evictIdle later works on the pool's connection queue and cleanup queue.
   */
  public TypedHolder(int i, long timeout, TimeUnit unit) {
    this.kind = 13;
    TaskScheduler factory = TaskScheduler.INSTANCE;
    IdlePool pool = new IdlePool();
    pool.maxIdle = i;
    pool.keepAliveNanos = unit.toNanos(timeout);
    pool.cleanupQueue = factory.newQueue();
    String str = ActivityUtils.closeWith(new StringBuilder(), TimeUtils.LIBRARY_NAME, " ConnectionPool connection closer");
    pool.cleanupTask = new CloserTask(pool, str);
    pool.connections = new ConcurrentLinkedQueue<PooledConnection>();
    // The pool is assembled before this check, but a non-positive duration is rejected and no
    // holder is returned.
    if (timeout > 0L) {
      payload = pool;
    } else {
      Logger2.argumentError("keepAliveDuration <= 0: ", timeout);
      throw null;
    }
  }
  public TypedHolder(Context context) {
    this.kind = 6;
    // Mode 0 is a private preferences file; savePreference writes into it.
    payload = context.getSharedPreferences("app_cache", 0);
  }
  /**
   * Kinds without a case below fall through and get an empty HashSet, which getUnmodifiableItems
   * reads; kind 5 is one example.
   */
  public TypedHolder(int i) {
    this.kind = i;
    switch (i) {
      case 2:
      {
        InfoFactory descriptorFactory;
        // Prefer the descriptor-based factory when it is present at runtime.
        try {
          // Any reflection failure (class absent, method missing, invocation error) falls back to
          // the basic factory instead of failing construction.
          descriptorFactory = (InfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
              .getDeclaredMethod("getInstance", null).invoke(null, null);
        } catch (Exception e) {
          descriptorFactory = fallbackFactory;
        }
        // Both factories go to the composite, the shared basic one first.
        InfoFactory[] entries = {
          BasicInfoFactory.SHARED,
          descriptorFactory
        };
        CompositeFactory composite = new CompositeFactory();
        composite.factories = entries;
        Charset charset = ProtoChecks.UTF_8;
        payload = composite;
        return;
      }
      case 3:
      {
        // Layout used by the accessors below: int at 0, long at 8, ints at 16, 20, 24 and 28,
        // which fills all 32 bytes.
        payload = new byte[32];
        return;
      }
      case 4:
      {
        // API level 26 or higher gets ExtraDataDelegate; older levels get the base delegate.
        if (Build.VERSION.SDK_INT >= 26) {
          payload = new ExtraDataDelegate(this);
        } else {
          payload = new BaseExtraDataDelegate(this);
        }
        return;
      }
      case 20:
      {
        GaloisField field = GaloisField.STANDARD;
        // This service is what transformBytes decodes with.
        payload = new RemoteService(19, field);
        return;
      }
      case 23:
      {
        SortKeyComparator comparator = ListFactory.DEPTH_ORDER;
        // Nodes are kept in DEPTH_ORDER; addNode and removeNode change the set.
        payload = new SortedNodeSet(comparator);
        return;
      }
    }
    payload = new HashSet<>();
  }
  /**
   * Copies another kind 3 buffer; the source must be a byte array of at most 32 bytes or arraycopy
   * throws.
   */
  public TypedHolder(TypedHolder other) {
    this.kind = 3;
    payload = new byte[32];
    byte[] source = (byte[]) other.payload;
    byte[] target = (byte[]) payload;
    System.arraycopy(source, 0, target, 0, source.length);
  }
  @Override
  public KeyBase readKey(ByteArrayInputStream stream) throws IOException {
    // Bytes needed to hold the prime, rounded up: a 2048-bit prime gives (2048+7)/8 = 256, a
    // 17-bit prime gives 3.
    int length = (((Key) payload).prime.bitLength() + 7) / 8;
    byte[] buffer = new byte[length];
    ViewportSolver.readFully(stream, buffer, 0, length);
    // Signum 1 makes the big-endian bytes read as a non-negative value even when the top bit is
    // set.
    BigInteger exponent = new BigInteger(1, buffer);
    return new PublicKeyValue(exponent, (Key) payload);
  }
  public void logSession(SessionEvent session) {
    EventTransportFactory logger = (EventTransportFactory) ((LazyProvider) payload).get();
    EncodingName transformer = new EncodingName("json");
    WindowUtils mapper = new WindowUtils(this);
    DefaultTransportFactory endpoint = (DefaultTransportFactory) logger;
    // The event goes out at default priority with a no-op callback, so the outcome of sending is
    // not reported back.
    endpoint.create("FIREBASE_APPQUALITY_SESSION", transformer, mapper)
        .schedule(new EventWrapper(session, EventPriority.DEFAULT), new NoOpCallback());
  }
  public TypedHolder(int i, Object payload) {
    this.kind = i;
    this.payload = payload;
  }
  public Set getUnmodifiableItems() {
    // The lock is held only while wrapping; the returned view reads the live set afterwards
    // without it.
    synchronized ((HashSet) payload) {
      return Collections.unmodifiableSet((HashSet) payload);
    }
  }
  @Override
  public boolean isActive() {
    // Always inactive for every kind.
    return false;
  }
  /**
   * Drops idle connections from the pool: those with no active calls are removed, barred from new
   * exchanges and have their sockets closed.
   */
  public void evictIdle() {
    ConcurrentLinkedQueue queueToTidy = (ConcurrentLinkedQueue) ((IdlePool) payload).connections;
    Iterator iterator = queueToTidy.iterator();
    while (iterator.hasNext()) {
      Object next = iterator.next();
      PooledConnection connection = (PooledConnection) next;
      Socket socketToClose;
      // Check and change happen under the connection's own lock; the socket is closed only after
      // the lock is released, so a slow close does not hold it.
      synchronized (connection) {
        if (connection.calls.isEmpty()) {
          iterator.remove();
          connection.noNewExchanges = true;
          socketToClose = connection.socket;
        } else {
          socketToClose = null;
        }
      }
      if (socketToClose != null) {
        TimeUtils.closeQuietly(socketToClose);
      }
    }
    boolean hasRemaining = !queueToTidy.isEmpty();
    // With no connections left, pending cleanup work is cancelled.
    if (!hasRemaining) {
      CleanupQueue taskRunner = (CleanupQueue) ((IdlePool) payload).cleanupQueue;
      taskRunner.cancelAll();
    }
  }
  public void onCallback(int i, AccessibilityNodeInfoCompat tab, String str, Bundle args) {}
  public AccessibilityNodeInfoCompat getTabAt(int i) {
    return null;
  }
  public AccessibilityNodeInfoCompat getSegment(int i) {
    return null;
  }
  /**
   * Error-corrects a block in place: start is the data length and end the correction length, and
   * step selects bytes: 0 means all, 1 even indexes, 2 odd indexes. With start=10, end=6, step=2
   * it reads indexes 1,3,...,15 into 8 values and decodes with 3 correction values.
   */
  public void transformBytes(byte[] data, int off, int start, int end, int step) throws CorrectionException {
    int length = start + end;
    RemoteService wrapper = (RemoteService) payload;
    int stepForIndex = step == 0 ? 1 : 2;
    int[] workBuffer = new int[length / stepForIndex];
    for (int i = 0; i < length; i++) {
      if (step == 0 || i % 2 == step - 1) {
        // Masking keeps bytes unsigned, so 0xFF becomes 255 rather than -1.
        workBuffer[i / stepForIndex] = data[i + off] & 0xFF;
      }
    }
    try {
      wrapper.decode(workBuffer, end / stepForIndex);
    } catch (DecodeFailure e) {
      // Any decode failure is reported as a CorrectionException.
      throw CorrectionException.create();
    }
    // Only the data part is written back; correction bytes in data stay unchanged.
    for (int i = 0; i < start; i++) {
      if (step == 0 || i % 2 == step - 1) {
        data[i + off] = (byte) workBuffer[i / stepForIndex];
      }
    }
  }
  @Override
  public Object get() {
    // Builds a new input source factory from the held context each call; nothing is cached.
    Context context = (Context) ((ContextHolder) payload).value;
    IntFactory factory = new IntFactory(14);
    IntFactory nextFactory = new IntFactory(13);
    InputSourceFactory inputFactory = new InputSourceFactory(context, factory, nextFactory, 11);
    return inputFactory;
  }
  public int readLength() {
    byte[] buffer = (byte[]) payload;
    // Reads the int at offset 20 that writeLength stores.
    return SharedUtils.getInt(20, buffer);
  }
  public void writeType(int offset) {
    byte[] buffer = (byte[]) payload;
    SharedUtils.putInt(offset, 0, buffer);
  }
  public void writeLength(int length) {
    byte[] buffer = (byte[]) payload;
    SharedUtils.putInt(length, 20, buffer);
  }
  public void writeFlags(int flags) {
    byte[] buffer = (byte[]) payload;
    SharedUtils.putInt(flags, 24, buffer);
  }
  public void writeHeader(int headerValue) {
    byte[] buffer = (byte[]) payload;
    SharedUtils.putInt(headerValue, 16, buffer);
    // Clears bytes 20 to 31, wiping the length, flags and the int at 28, so writeLength,
    // writeFlags and putIntField must run after writeHeader.
    Arrays.fill(buffer, 20, buffer.length, (byte) 0);
  }
  public void writeLong(long longValue) {
    byte[] buffer = (byte[]) payload;
    SharedUtils.putLong(8, longValue, buffer);
  }
  /**
   * Checks a file name, then its bytes, then uploads them, and maps every outcome to a result
   * instead of throwing. Name failures are chosen in a fixed order: empty, leading dot, extension
   * not txt (any case), four characters or fewer, path separator, control character, over 180
   * UTF-8 bytes, else a general message.
   */
  public UploadResult validateTextFile(String fileName, byte[] rawBytes) {
    boolean validName = ReceiverRegistry.isValidFileName(fileName);
    // Also used by the NUL scan below; it is still 0 there because the name loop runs only when
    // the name is invalid, and that branch returns.
    int i = 0;
    if (!validName) {
      String invalidReason;
      check: {
        if (fileName.length() == 0) {
          invalidReason = "\u6587\u4ef6\u540d\u662f\u7a7a\u7684";
        } else if (IntParser.startsWith(fileName, ".", false)) {
          invalidReason = "\u6587\u4ef6\u540d\u4e0d\u80fd\u4ee5\u70b9\u5f00\u5934";
        } else if (!StringUtil2.substringAfterLast(fileName, '.', "").equalsIgnoreCase("txt")) {
          invalidReason = MessageFormatter.concatAll("\u53ea\u80fd\u4f20 .txt \u6587\u4ef6\uff08\u5f53\u524d\u6269\u5c55\u540d\uff1a",
              StringUtil2.substringAfterLast(fileName, '.', "\u65e0"), "\uff09");
        } else if (fileName.length() <= 4) {
          invalidReason = "\u6587\u4ef6\u540d\u592a\u77ed";
        } else if (!StringUtil2.containsChar(fileName, '/') && !StringUtil2.containsChar(fileName, '\\')) {
          for (; i < fileName.length(); i++) {
            if (Character.isISOControl(fileName.charAt(i))) {
              invalidReason = "\u6587\u4ef6\u540d\u5305\u542b\u63a7\u5236\u5b57\u7b26";
              break check;
            }
          }
          Charset charset = StandardCharsets.UTF_8;
          byte[] encoded = fileName.getBytes(charset);
          // Limit is in UTF-8 bytes: 60 characters of 3 bytes each make 180 and pass, 61 make 183
          // and fail.
          if (encoded.length > 180) {
            byte[] encodedAgain = fileName.getBytes(charset);
            invalidReason = CountText.wrap(encodedAgain.length, "\u6587\u4ef6\u540d\u592a\u957f\uff08",
                " \u5b57\u8282\uff0c\u4e0a\u9650 180\uff1b\u4e2d\u6587\u4e00\u4e2a\u5b57\u7b97 3 \u5b57\u8282\uff09");
          } else {
            invalidReason = "\u6587\u4ef6\u540d\u4e0d\u5408\u89c4";
          }
        } else {
          invalidReason = "\u6587\u4ef6\u540d\u4e0d\u80fd\u5305\u542b\u8def\u5f84\u5206\u9694\u7b26";
        }
      }
      return new InvalidResult(invalidReason);
    }
    boolean validContent = ReceiverRegistry.isValidText(rawBytes);
    if (!validContent) {
      String invalidReason;
      // 2097152 bytes is 2048 KiB; larger input reports its size in whole KiB, so 3,000,000 bytes
      // shows 2929.
      if (rawBytes.length <= 2097152) {
        int length = rawBytes.length;
        while (true) {
          if (i >= length) {
            invalidReason = "\u5185\u5bb9\u4e0d\u662f\u5408\u6cd5\u7684 UTF-8 \u6587\u672c";
            break;
          }
          // The first NUL byte marks the input as binary; if none is found the text is reported as
          // invalid UTF-8.
          if (rawBytes[i] == 0) {
            invalidReason = "\u8fd9\u4e0d\u662f\u7eaf\u6587\u672c\uff08\u542b NUL \u5b57\u8282\uff09\uff0c\u53ef\u80fd\u9009\u5230\u4e86\u4e8c\u8fdb\u5236\u6587\u4ef6";
            break;
          }
          i++;
        }
      } else {
        invalidReason = CountText.wrap(rawBytes.length / 1024, "\u6587\u4ef6\u592a\u5927\uff08", " KiB\uff0c\u4e0a\u9650 2048 KiB\uff09");
      }
      return new InvalidResult(invalidReason);
    }
    UploadResult result;
    // The upload runs synchronously in the calling thread through invoke.
    SwitchTask task = new SwitchTask(this, fileName, rawBytes, 5);
    try {
      Object value = task.invoke();
      return new MessageResult(value);
    } catch (HttpStatusException exception) {
      int statusCode = exception.status;
      // A 404 that did not come from the server maps to the closed result; every other status
      // keeps its code and body.
      if (statusCode == 404 && !exception.fromServer) {
        result = ClosedResult.INSTANCE;
      } else {
        String message = exception.body;
        result = new RefusedResult(statusCode, message);
      }
    } catch (Exception e) {
      String message = e.getMessage();
      if (message == null) {
        // Messageless exceptions fall back to the simple class name, such as
        // "SocketTimeoutException".
        message = e.getClass().getSimpleName();
      }
      result = new FailedResult(message);
    }
    return result;
  }
  public void writeMessage(int number, Object msg, MessageSchema schema) throws IOException {
    ProtoOutput output = (ProtoOutput) payload;
    MessageBase message = (MessageBase) msg;
    // Wire types 3 and 4 are protobuf group start and end tags, so the schema's fields are framed
    // between them under the same number.
    output.writeTag(number, 3);
    schema.writeTo(message, output.writer);
    output.writeTag(number, 4);
  }
  public void writeTo(int fieldNumber, ByteSeq value) throws IOException {
    ((ProtoOutput) payload).writeBytes(fieldNumber, value);
  }
  public void putIntField(int intValue) {
    byte[] buffer = (byte[]) payload;
    // Offset 28 is the last int slot; writeHeader zeroes it.
    SharedUtils.putInt(intValue, 28, buffer);
  }
  /**
   * Registers a listener once: duplicates are logged and ignored, new ones get a proxy stored
   * beside them. Registration is tried directly when a service is bound; otherwise, or if that
   * throws one of the listed errors, a task is queued to register later.
   */
  public void addEventListener(MeasurementListener listener) {
    MeasurementHost manager = (MeasurementHost) payload;
    EventListenerProxy proxy;
    // Duplicate check and add share one lock so two threads cannot both add the same listener.
    synchronized (manager.listeners) {
      for (int i = 0; i < manager.listeners.size(); i++) {
        Pair pair = (Pair) manager.listeners.get(i);
        if (listener.equals(pair.first)) {
          Log.w(manager.tag, "OnEventListener already registered.");
          return;
        }
      }
      proxy = new EventListenerProxy(listener);
      manager.listeners.add(new Pair(listener, proxy));
    }
    if (manager.service != null) {
      try {
        manager.service.registerOnMeasurementEventListener(proxy);
        return;
      } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException
          | NetworkOnMainThreadException | NullPointerException | SecurityException
          | UnsupportedOperationException e) {
        Log.w(manager.tag, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
      }
    }
    // Reached when no service is bound or direct registration failed.
    RegisterTask registerTask = new RegisterTask(manager, proxy, 2);
    manager.enqueue(registerTask);
  }
  @Override
  public void onMenuModeChange(MenuBuilder menu) {
    ActionMenuView view = (ActionMenuView) payload;
    MenuBuilder.Callback presenter = ActionMenuViewAccess.menuBuilderCallback(view);
    // The view's presenter callback may be unset, in which case the change is dropped.
    if (presenter != null) {
      presenter.onMenuModeChange(menu);
    }
  }
  public boolean onRequest(int i, int i2, Bundle bundle) {
    return false;
  }
  public void addNode(TreeNode node) {
    // Unattached nodes are reported through Checks.fail before the add.
    boolean isAttached = node.isAttached();
    if (!isAttached) {
      Checks.fail("DepthSortedSet.add called on an unattached node");
    }
    ((SortedNodeSet) payload).add(node);
  }
  /**
   * Stores three values per game under keys built from the namespace and game id; a null id writes
   * nothing.
   */
  public void savePreference(String gameId, GamePreference config) {
    if (gameId == null) {
      return;
    }
    try {
      String valueKey = PrefKeys.valueKey(config.namespace, gameId);
      String jsonKey = PrefKeys.jsonKey(config.namespace, gameId);
      String modeKey = PrefKeys.flagKey(config.namespace, gameId);
      SharedPreferences prefs = (SharedPreferences) payload;
      SharedPreferences.Editor editor = prefs.edit().putString(valueKey, config.value);
      StreamMode mode = config.mode;
      // A null mode is stored as a null string, which removes that key from the preferences.
      String modeString = null;
      if (mode != null) {
        modeString = mode.toString();
      }
      SharedPreferences.Editor updatedEditor = editor.putString(jsonKey, modeString)
          .putBoolean(modeKey, config.flag);
      // apply writes asynchronously; errors from building keys or editing are printed, not
      // rethrown.
      updatedEditor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public boolean removeNode(TreeNode node) {
    boolean isAttached = node.isAttached();
    if (!isAttached) {
      // Same attached-node rule as addNode; returns whether the set held the node.
      Checks.fail("DepthSortedSet.remove called on an unattached node");
    }
    return ((SortedNodeSet) payload).remove(node);
  }
  @Override
  public boolean onMenuItemSelected(MenuBuilder menu, MenuItem selectedItem) {
    ActionMenuView.OnMenuItemClickListener toolbarContext = ActionMenuViewAccess.itemClickListener((ActionMenuView) payload);
    // The toolbar's listener hands the selection to the toolbar's own item click listener.
    return toolbarContext != null && toolbarContext.onMenuItemClick(selectedItem);
  }
  @Override
  public String toString() {
    // Kind 23 shows the node set's contents; kinds other than 1 and 23 use the default object
    // text.
    switch (kind) {
      case 1:
        return "Bradford";
      case 23:
        Object target = payload;
        return target.toString();
    }
    return super.toString();
  }
  public void onComputerFound(DiscoveredComputer pc) {
    // Kind 12 turns a discovered PC into a host record and adds it to the manager; other kinds
    // forward to the discovery service's listener when one is set.
    switch (kind) {
      case 12:
        ComputerManagerService service = (ComputerManagerService) payload;
        // Both addresses share the discovered port.
        int port = pc.port;
        PcHost computer = new PcHost();
        InetAddress ipv4 = pc.ipv4;
        if (ipv4 != null) {
          String ipString = ipv4.getHostAddress();
          Objects.requireNonNull(ipString);
          HostAddress localAddress = new HostAddress(ipString, port);
          computer.localAddress = localAddress;
          // The field holds any InetAddress, so only true IPv4 addresses may trigger the probe,
          // and only when the setting enables it.
          if (ipv4 instanceof Inet4Address) {
            boolean probeEnabled = DisplayHelper.read(service).ipv4ProbeEnabled;
            if (probeEnabled) {
              CoroutineBlock launcher = new CoroutineBlock(service, computer, null, 5);
              Coroutines.launch(service.scope, null, launcher, 3);
            }
          }
        }
        Inet6Address ipv6 = pc.ipv6;
        if (ipv6 != null) {
          String ipString6 = ipv6.getHostAddress();
          Objects.requireNonNull(ipString6);
          HostAddress remoteAddress = new HostAddress(ipString6, port);
          computer.ipv6Address = remoteAddress;
        }
        try {
          // Blocks until the PC answers or fails; false means it did not respond and is only
          // logged.
          boolean success = service.addComputerBlocking(computer);
          if (success) {
            return;
          }
          String details = "Auto-discovered PC failed to respond: " + computer;
          LogHolder.LOGGER.warning(details);
        } catch (InterruptedException e) {
          e.printStackTrace();
          Thread currentThread = Thread.currentThread();
          // Restores the interrupt flag so code up the stack still sees the interruption.
          currentThread.interrupt();
        }
        return;
      default:
        DiscoveryService discoveryService = (DiscoveryService) payload;
        DiscoveryListener listener = discoveryService.listener;
        if (listener != null) {
          listener.onComputerFound(pc);
        }
    }
  }
  public void onDiscoveryError(RuntimeException e) {
    switch (kind) {
      // Kind 12 only logs the failure; discovery is not restarted here.
      case 12:
        String message = "mDNS discovery failed";
        LogHolder.LOGGER.severe(message);
        e.printStackTrace();
        return;
      default:
        DiscoveryService service = (DiscoveryService) payload;
        DiscoveryListener listener = service.listener;
        if (listener != null) {
          listener.onDiscoveryError(e);
        }
        return;
    }
  }
  /**
   * Synchronizing on the handler makes concurrent crashes run one at a time; the crash task runs
   * on the handler's worker while this thread waits for it.
   */
  public void handleUncaughtException(SettingsSource settings, Thread thread, Throwable ex) {
    CrashHandler handler = (CrashHandler) payload;
    synchronized (handler) {
      Objects.toString(ex);
      thread.getName();
      String tag = "FirebaseCrashlytics";
      Log.isLoggable(tag, 3);
      long timestamp = System.currentTimeMillis();
      CrashTask crashTask = new CrashTask(handler, timestamp, ex, thread, settings);
      PendingTask flushTask = handler.worker.submit(crashTask);
      try {
        Awaits.await(flushTask);
      } catch (TimeoutException e) {
        // Timeouts and other failures while waiting are logged and swallowed, so the caller
        // continues.
        Log.e(tag, "Cannot send reports. Timed out while fetching settings.", null);
      } catch (Exception e) {
        Log.e(tag, "Error handling uncaught exception", e);
      }
    }
  }
  public void notifyPreviewFailed() {
    synchronized (((PreviewState) payload).lock) {
      PreviewState callback = (PreviewState) payload;
      // A message is posted only while the preview is active, checked under the shared lock.
      boolean hasError = callback.active;
      if (hasError) {
        Object handler = ((PreviewState) payload).handler;
        int errorCode = R.id.zxing_preview_failed;
        android.os.Message msg = ((Handler) handler).obtainMessage(errorCode);
        msg.sendToTarget();
      }
    }
  }
  @Override
  public boolean sendGameInput(boolean pressed, short keyCode) {
    Game target = ((GameInputBridge) payload).game;
    // A game that is no longer alive counts as absent, and the key press reports false.
    if (!Helpers.isAlive(target)) {
      target = null;
    }
    if (target != null) {
      return target.sendKeyPress(pressed, keyCode);
    }
    return false;
  }
  @Override
  public void notifyInput(boolean pressed, short keyCode) {
    // No input target means the key event is dropped.
    InputTarget windowHost = ((GameInputBridge) payload).inputTarget();
    if (windowHost != null) {
      windowHost.onKey(pressed, keyCode);
    }
  }
  @Override
  public void sendScroll(int amount) {
    InputTarget windowHandler = ((GameInputBridge) payload).inputTarget();
    if (windowHandler != null) {
      // Scroll is sent at the fixed position (1000, 1000) with the given amount.
      windowHandler.onScroll((short) 1000, (short) 1000, amount);
    }
  }
}
