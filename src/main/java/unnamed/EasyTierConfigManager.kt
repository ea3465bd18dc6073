package unnamed

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.view.ActionMode as SupportActionMode
import androidx.appcompat.view.menu.MenuWrapperICS as MenuWrapper
import androidx.collection.SimpleArrayMap as ArrayMapCompat
import androidx.core.internal.view.SupportMenu
import androidx.core.internal.view.SupportMenuItem
import com.limelight.PcView
import com.limelight.cyberpalm.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.math.BigInteger
import java.net.Socket
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.ln
import kotlin.math.pow

class EasyTierConfigManager : StreamConnection, InstanceProvider, VectorizedSpec, KCalculator {

  /**
   * Only variants 4, 6, 9, 10, 14, 16 and 24 fill slots here; any other value leaves all four
   * slots null. Variant 4 gives the three deques that cancelAll and finished read, variant 6 the
   * fragment list, active-holder map and saved-state map, and variant 16 the symbol-to-index and
   * index-to-symbol maps plus the code and length lists that insertBinaryPrefix appends to and
   * buildTable reads.
   */
  constructor(variant: Int) {
    this.variant = variant
    when (variant) {
      4 -> {
        primary = ArrayDeque<Any?>()
        secondary = ArrayDeque<Any?>()
        tertiary = ArrayDeque<Any?>()
      }
      6 -> {
        context = ArrayList<Any?>()
        primary = HashMap<Any?, Any?>()
        secondary = HashMap<Any?, Any?>()
      }
      9 -> {
        secondary = CallbackAdapter(11, this)
      }
      10 -> {
        // For entryFor, context holds the default pair copied into every new entry, primary holds
        // the key map, and secondary and tertiary later cache the last key and its entry.
        context = EntryPair()
        val emptyGroup = ScatterMapConstants.emptyGroup
        primary = ObjectMap()
      }
      14 -> {
        // absorbWithSuffix casts context to ShakeDigest, so the 128 variant is the one it feeds.
        context = ShakeDigest(128)
        tertiary = ShakeDigest(256)
        secondary = KeccakDigest(256)
        primary = KeccakDigest(512)
      }
      16 -> {
        context = IntIntMap()
        primary = IntIntMap()
        secondary = IntList.create()
        tertiary = IntList.create()
      }
      24 -> {
        // The evaluator gets an empty handler map and a fallback handler before registration, and
        // each OpcodeHandler registered below carries the set of opcodes it serves, grouped as
        // bitwise, comparison, control, logical, loop, arithmetic and value operations.
        val evaluator = Evaluator()
        evaluator.handlers = HashMap()
        evaluator.fallback = OpcodeHandler(6)
        val bitwise = OpcodeHandler(0)
        bitwise.opcodes.add(Opcode.BITWISE_AND)
        bitwise.opcodes.add(Opcode.BITWISE_LEFT_SHIFT)
        bitwise.opcodes.add(Opcode.BITWISE_NOT)
        bitwise.opcodes.add(Opcode.BITWISE_OR)
        bitwise.opcodes.add(Opcode.BITWISE_RIGHT_SHIFT)
        bitwise.opcodes.add(Opcode.BITWISE_UNSIGNED_RIGHT_SHIFT)
        bitwise.opcodes.add(Opcode.BITWISE_XOR)
        evaluator.register(bitwise)
        val comparison = OpcodeHandler(1)
        comparison.opcodes.add(Opcode.EQUALS)
        comparison.opcodes.add(Opcode.GREATER_THAN)
        comparison.opcodes.add(Opcode.GREATER_THAN_EQUALS)
        comparison.opcodes.add(Opcode.IDENTITY_EQUALS)
        comparison.opcodes.add(Opcode.IDENTITY_NOT_EQUALS)
        comparison.opcodes.add(Opcode.LESS_THAN)
        comparison.opcodes.add(Opcode.LESS_THAN_EQUALS)
        comparison.opcodes.add(Opcode.NOT_EQUALS)
        evaluator.register(comparison)
        val control = OpcodeHandler(2)
        control.opcodes.add(Opcode.APPLY)
        control.opcodes.add(Opcode.BLOCK)
        control.opcodes.add(Opcode.BREAK)
        control.opcodes.add(Opcode.CASE)
        control.opcodes.add(Opcode.DEFAULT)
        control.opcodes.add(Opcode.CONTINUE)
        control.opcodes.add(Opcode.DEFINE_FUNCTION)
        control.opcodes.add(Opcode.FN)
        control.opcodes.add(Opcode.IF)
        control.opcodes.add(Opcode.QUOTE)
        control.opcodes.add(Opcode.RETURN)
        control.opcodes.add(Opcode.SWITCH)
        control.opcodes.add(Opcode.TERNARY)
        evaluator.register(control)
        val logical = OpcodeHandler(3)
        logical.opcodes.add(Opcode.AND)
        logical.opcodes.add(Opcode.NOT)
        logical.opcodes.add(Opcode.OR)
        evaluator.register(logical)
        val loops = OpcodeHandler(4)
        loops.opcodes.add(Opcode.FOR_IN)
        loops.opcodes.add(Opcode.FOR_IN_CONST)
        loops.opcodes.add(Opcode.FOR_IN_LET)
        loops.opcodes.add(Opcode.FOR_LET)
        loops.opcodes.add(Opcode.FOR_OF)
        loops.opcodes.add(Opcode.FOR_OF_CONST)
        loops.opcodes.add(Opcode.FOR_OF_LET)
        loops.opcodes.add(Opcode.WHILE)
        evaluator.register(loops)
        val arithmetic = OpcodeHandler(5)
        arithmetic.opcodes.add(Opcode.ADD)
        arithmetic.opcodes.add(Opcode.DIVIDE)
        arithmetic.opcodes.add(Opcode.MODULUS)
        arithmetic.opcodes.add(Opcode.MULTIPLY)
        arithmetic.opcodes.add(Opcode.NEGATE)
        arithmetic.opcodes.add(Opcode.POST_DECREMENT)
        arithmetic.opcodes.add(Opcode.POST_INCREMENT)
        arithmetic.opcodes.add(Opcode.PRE_DECREMENT)
        arithmetic.opcodes.add(Opcode.PRE_INCREMENT)
        arithmetic.opcodes.add(Opcode.SUBTRACT)
        evaluator.register(arithmetic)
        val values = OpcodeHandler(7)
        values.opcodes.add(Opcode.ASSIGN)
        values.opcodes.add(Opcode.CONST)
        values.opcodes.add(Opcode.CREATE_ARRAY)
        values.opcodes.add(Opcode.CREATE_OBJECT)
        values.opcodes.add(Opcode.EXPRESSION_LIST)
        values.opcodes.add(Opcode.GET)
        values.opcodes.add(Opcode.GET_INDEX)
        values.opcodes.add(Opcode.GET_PROPERTY)
        values.opcodes.add(Opcode.NULL)
        values.opcodes.add(Opcode.SET_PROPERTY)
        values.opcodes.add(Opcode.TYPEOF)
        values.opcodes.add(Opcode.UNDEFINED)
        values.opcodes.add(Opcode.VAR)
        evaluator.register(values)
        context = evaluator
        // The (parent, evaluator) constructor makes this a variant 26 scope; passing a null parent
        // makes it the root, where lookup, isDefined and assign stop climbing.
        val root = EasyTierConfigManager(null as EasyTierConfigManager?, evaluator)
        secondary = root
        // primary is a child of the root, so names a script defines land in the child while
        // lookups still fall through to the root's require and runtime.counter bindings.
        primary = root.createChild()
        val registry = ModuleRegistry(12)
        val modules = HashMap<String, Any?>()
        // The registry and this map are the same object, so the internal.platform entry added
        // below is visible to the require function built from the registry.
        registry.entries = modules
        tertiary = registry
        // The root has no parent, so assign writes directly into its own variable map unless the
        // name is already in its tertiary map.
        root.assign("require", RequireFunction(registry))
        modules["internal.platform"] = PlatformInfo.instance
        root.assign("runtime.counter", NumberValue(0.0))
      }
      else -> {}
    }
  }

  /**
   * Stores value in context and clears the other three slots explicitly.
   */
  constructor(variant: Int, value: Any?, flag: Boolean) {
    this.variant = variant
    primary = null
    secondary = null
    tertiary = null
    context = value
  }

  /**
   * Variant 19 holds hash-chain signature state: context the parameters, secondary keyed hash
   * functions over a clone of the parameters' digest, primary the secret seed and tertiary the
   * public seed, both zero-filled at digestSize until importKeys replaces them. A null parameter
   * set or digest is logged and then throws NullPointerException.
   */
  constructor(params: WotsParameters?) {
    variant = 19
    if (params == null) {
      Logger2.nullError("params == null")
      throw NullPointerException()
    }
    context = params
    val digestSize = params.digestSize
    val digest = params.digest as HashDigest?
    val hashes = KeyedHashFunctions()
    if (digest == null) {
      Logger2.nullError("digest == null")
      throw NullPointerException()
    }
    hashes.digest = DigestUtil.cloneDigest(digest)
    hashes.digestSize = digestSize
    secondary = hashes
    primary = ByteArray(digestSize)
    tertiary = ByteArray(digestSize)
  }

  /**
   * Variant 7 serves nextK and init: secondary becomes V and primary K, each sized to the HMAC
   * output, and tertiary stays null until init stores the modulus, so init must run before nextK.
   */
  constructor(digest: HashDigest) {
    variant = 7
    val hmac = Hmac(digest)
    context = hmac
    val macSize = hmac.macSize
    secondary = ByteArray(macSize)
    primary = ByteArray(macSize)
  }

  /**
   * Fills the slots positionally; get uses this with variant 20 to hand resolved dependencies to a
   * new instance.
   */
  constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, variant: Int) {
    this.variant = variant
    context = first
    primary = second
    secondary = third
    tertiary = fourth
  }

  constructor(variant: Int, value: Any?) {
    this.variant = variant
    context = value
  }

  /**
   * Variant 26 is one scope: secondary maps names to values, tertiary lists names that define and
   * assign never overwrite, context is the parent scope or null for a root, and primary is the
   * evaluator shared down the chain by createChild.
   */
  constructor(parent: EasyTierConfigManager?, evaluator: Evaluator) {
    variant = 26
    secondary = HashMap<String, Value?>()
    tertiary = HashMap<String, Value?>()
    context = parent
    primary = evaluator
  }

  /**
   * Variant 12 is a message consumer: secondary is a channel created with capacity
   * Integer.MAX_VALUE and tertiary counts sends so send can start the consumer coroutine on the
   * first one. When the scope's context has a job, a completion callback built with onClose is
   * registered on it.
   */
  constructor(scope: ScopeHandle, onClose: CloseHandler, consumer: MessageConsumer) {
    variant = 12
    context = scope
    primary = consumer
    secondary = Channels.create(Integer.MAX_VALUE, 6, null)
    tertiary = AtomicInteger(0)
    val job = scope.coroutineContext().get(JobKeys.JOB) as JobHandle?
    if (job != null) {
      job.onCompletion(CompletionCallback(onClose, 15, this))
    }
  }

  /**
   * Calling reloadConfig here means secondary already holds a running instance built from the
   * saved or default TOML once construction returns.
   */
  constructor(activity: PcView, owner: PcView) {
    variant = 5
    context = activity
    primary = owner
    reloadConfig()
  }

  @Throws(IOException::class)
  constructor(socket: Socket) {
    // The source and sink built from this are what source and sink return; primary starts at zero.
    variant = 3
    context = socket
    primary = AtomicInteger()
    secondary = SocketSource(this)
    tertiary = SocketSink(this)
  }

  /**
   * secondary holds at most 20 pending items, which sendMessage drains before each launch.
   */
  constructor(owner: ScopeOwner) {
    variant = 11
    context = owner
    secondary = LinkedBlockingDeque<Any?>(20)
    tertiary = MessageHandler(7, this)
  }

  /**
   * primary starts as the shared empty array rather than null, and secondary is a fixed 32-slot
   * int buffer.
   */
  constructor(reader: ByteReader) {
    variant = 0
    context = reader
    primary = EMPTY_BYTES
    secondary = IntArray(32)
  }

  /**
   * primary is an already-finished task with a null result, so the first enqueue has a completed
   * predecessor; secondary is the lock both enqueue methods synchronize on. A RunnableTask is
   * submitted to the executor during construction.
   */
  constructor(executor: ExecutorService) {
    variant = 2
    primary = TaskUtil.forResult(null)
    secondary = Any()
    tertiary = ThreadLocal<Any?>()
    context = executor
    executor.execute(RunnableTask(3, this))
  }

  /**
   * Variant 8 builds an emoji lookup from a FlatBuffers-style table. The vector at field slot 6
   * gives the entry count: a non-zero field offset plus the table position gives a location whose
   * stored int is a relative offset to the vector start, and the first int there is the element
   * count; a zero field offset means the field is absent and the count is 0.
   */
  constructor(typeface: Typeface, metadataList: MetadataListTable) {
    variant = 8
    tertiary = typeface
    context = metadataList
    secondary = EmojiTrieNode(1024)
    val listOffset = metadataList.fieldOffset(6)
    val listLength: Int
    if (listOffset != 0) {
      val position = listOffset + metadataList.position
      val vectorStart = (metadataList.buffer as ByteBuffer).getInt(position) + position
      listLength = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
    } else {
      listLength = 0
    }
    // Two chars per entry leave room for each id to be written as one code point, which takes one
    // char in the basic plane or two as a surrogate pair.
    primary = CharArray(listLength * 2)
    val countOffset = metadataList.fieldOffset(6)
    val count: Int
    if (countOffset != 0) {
      val position = countOffset + metadataList.position
      val vectorStart = (metadataList.buffer as ByteBuffer).getInt(position) + position
      count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
    } else {
      count = 0
    }
    // Entry index i writes its id code point at char position i*2, so entry 3 lands at positions 6
    // and 7; an absent id field writes code point 0.
    for (index in 0 until count) {
      val metadata = Rasterizer(this, index)
      val idItem = metadata.getMetadataItem()
      val idOffset = idItem.fieldOffset(4)
      Character.toChars(
        if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0,
        primary as CharArray,
        index * 2
      )
      val lengthItem = metadata.getMetadataItem()
      val lengthOffset = lengthItem.fieldOffset(16)
      val codepointsLength: Int
      if (lengthOffset != 0) {
        val position = lengthOffset + lengthItem.position
        val vectorStart = (lengthItem.buffer as ByteBuffer).getInt(position) + position
        codepointsLength = (lengthItem.buffer as ByteBuffer).getInt(vectorStart)
      } else {
        codepointsLength = 0
      }
      // Each entry must list at least one code point in its field 16 vector; zero or an absent
      // field is logged and then throws NullPointerException, stopping construction.
      if (codepointsLength <= 0) {
        Logger2.illegalArgument("invalid metadata codepoint length")
        throw NullPointerException()
      }
      val root = secondary as EmojiTrieNode
      val endItem = metadata.getMetadataItem()
      val endOffset = endItem.fieldOffset(16)
      val endLength: Int
      if (endOffset != 0) {
        val position = endOffset + endItem.position
        val vectorStart = (endItem.buffer as ByteBuffer).getInt(position) + position
        endLength = (endItem.buffer as ByteBuffer).getInt(vectorStart)
      } else {
        endLength = 0
      }
      // The trie is given the inclusive index range 0 to length-1, so a three-code-point sequence
      // is inserted over positions 0, 1 and 2.
      root.put(metadata, 0, endLength - 1)
    }
  }

  constructor(storage: PersistedStorage, key: String) {
    // Variant 25 persists a Bundle under one preferences key: context is that key, which must not
    // be empty, primary is an empty fallback bundle, and secondary caches the loaded bundle and
    // stays null until getBundle or setBundle runs.
    variant = 25
    tertiary = storage
    Arguments.checkNotEmpty(key)
    context = key
    primary = Bundle()
  }

  constructor(ctx: Context, callback: ActionMode.Callback) {
    // secondary keeps every ActionModeWrapper handed out so the same support mode always maps to
    // the same wrapper, and tertiary maps each native menu to its wrapped menu.
    variant = 13
    primary = ctx
    context = callback
    secondary = ArrayList<ActionModeWrapper?>()
    tertiary = ArrayMapCompat<Any?, Any?>(0)
  }

  /**
   * Delegates to the (variant, value) constructor, giving variant 17 with a ModuleRegistry over
   * the source in context.
   */
  constructor(source: ModuleSource) : this(17, ModuleRegistry(3, source))

  /**
   * Load EasyTier configuration from SharedPreferences.
   * @return the stored configuration
   */
  fun loadConfig(): EasyTierConfig {
    // The built-in default string is used only when the key is absent; saveConfig always writes
    // the key, so after the first save the stored text is parsed instead.
    val sp = (context as PcView).getSharedPreferences("easytier_preferences", Context.MODE_PRIVATE)
    val toml =
      sp.getString(
        "toml_config_string",
        "instance_name = \"Default\"\n" +
          "hostname = \"gamehost\"\n" +
          "ipv4 = \"10.0.0.1/24\"\n" +
          "dhcp = false\n" +
          "listeners = [\"tcp://0.0.0.0:11010\", \"udp://0.0.0.0:11010\", \"wg://0.0.0.0:11011\"]\n" +
          "rpc_portal = \"0.0.0.0:0\"\n" +
          "\n" +
          "[network_identity]\n" +
          "network_name = \"easytier\"\n" +
          "network_secret = \"\"\n" +
          "\n" +
          "[[peer]]\n" +
          "uri = \"tcp://public.easytier.top:11010\"\n" +
          "\n" +
          "[flags]\n"
      )!!
    // readValue ignores section headers, so network_name is found inside the network_identity
    // table just as a top-level key would be.
    val name = readValue(toml, "network_name", "")
    val secret = readValue(toml, "network_secret", "")
    val ipv4Raw = readValue(toml, "ipv4", "")
    val ipv4 = if (ipv4Raw.contains("/")) ipv4Raw.split("/")[0] else ipv4Raw
    // listeners comes back as one newline-separated string taken from the bracketed list, and
    // peers joins the uri of every peer table with newlines, the same shapes saveConfig splits on.
    val listeners = parseValue(toml, "listeners")
    val peers = parseValue(toml, "uri")

    // Each default here must match the defaultValue given to appendFlag, because saveConfig omits
    // flags equal to their default and this code must read those omissions back as the same value.
    val useSmoltcp = java.lang.Boolean.parseBoolean(readValue(toml, "use_smoltcp", "false"))
    val latencyFirst = java.lang.Boolean.parseBoolean(readValue(toml, "latency_first", "false"))
    val disableP2P = java.lang.Boolean.parseBoolean(readValue(toml, "disable_p2p", "false"))
    val privateMode = java.lang.Boolean.parseBoolean(readValue(toml, "private_mode", "false"))
    val enableIpv6 = java.lang.Boolean.parseBoolean(readValue(toml, "enable_ipv6", "true"))
    val enableKcpProxy = java.lang.Boolean.parseBoolean(readValue(toml, "enable_kcp_proxy", "false"))
    val disableKcpInput = java.lang.Boolean.parseBoolean(readValue(toml, "disable_kcp_input", "false"))
    val enableQuicProxy = java.lang.Boolean.parseBoolean(readValue(toml, "enable_quic_proxy", "false"))
    val disableQuicInput = java.lang.Boolean.parseBoolean(readValue(toml, "disable_quic_input", "false"))
    val proxyForwardBySystem = java.lang.Boolean.parseBoolean(readValue(toml, "proxy_forward_by_system", "false"))
    val enableEncryption = java.lang.Boolean.parseBoolean(readValue(toml, "enable_encryption", "true"))
    val disableUdpHolePunching = java.lang.Boolean.parseBoolean(readValue(toml, "disable_udp_hole_punching", "false"))
    val disableSymHolePunching = java.lang.Boolean.parseBoolean(readValue(toml, "disable_sym_hole_punching", "false"))

    // enable_ipv6 and enable_encryption are stored positively but the config holds disable fields,
    // so both are inverted here, as saveConfig inverts them again when writing.
    return EasyTierConfig(
      name, secret, ipv4, listeners, peers,
      useSmoltcp, latencyFirst, disableP2P, privateMode, !enableIpv6, enableKcpProxy,
      disableKcpInput, enableQuicProxy, disableQuicInput, proxyForwardBySystem,
      !enableEncryption, disableUdpHolePunching, disableSymHolePunching
    )
  }

  fun reloadConfig() {
    val sp = (context as PcView).getSharedPreferences("easytier_preferences", Context.MODE_PRIVATE)
    val toml =
      sp.getString(
        "toml_config_string",
        "instance_name = \"Default\"\n" +
          "hostname = \"gamehost\"\n" +
          "ipv4 = \"10.0.0.1/24\"\n" +
          "dhcp = false\n" +
          "listeners = [\"tcp://0.0.0.0:11010\", \"udp://0.0.0.0:11010\", \"wg://0.0.0.0:11011\"]\n" +
          "rpc_portal = \"0.0.0.0:0\"\n" +
          "\n" +
          "[network_identity]\n" +
          "network_name = \"easytier\"\n" +
          "network_secret = \"\"\n" +
          "\n" +
          "[[peer]]\n" +
          "uri = \"tcp://public.easytier.top:11010\"\n" +
          "\n" +
          "[flags]\n"
      )!!
    val cfg = secondary as EasyTierInstance?
    if (cfg != null && cfg.handle != null) {
      (secondary as EasyTierInstance?)?.stop()
    }
    // The new instance receives the whole TOML string, not the parsed EasyTierConfig.
    this.secondary = EasyTierInstance(context as PcView, toml)
  }

  /**
   * Matches by identity of the wrapped mode with a linear scan; a miss creates a wrapper with the
   * stored context and appends it, so later callbacks for the same mode reuse it.
   */
  fun getActionModeWrapper(mode: SupportActionMode): ActionModeWrapper {
    val wrappers = secondary as ArrayList<ActionModeWrapper?>
    val size = wrappers.size
    for (i in 0 until size) {
      val wrapper = wrappers[i]
      if (wrapper != null && wrapper.wrappedMode === mode) {
        return wrapper
      }
    }
    val wrapper = ActionModeWrapper(primary as Context, mode)
    wrappers.add(wrapper)
    return wrapper
  }

  /**
   * Skips null values, which makeInactive leaves behind by storing null under a fragment's key
   * instead of removing the key.
   */
  fun getActiveFragmentStateManagers(): ArrayList<FragmentStateHolder> {
    val list = ArrayList<FragmentStateHolder>()
    for (holder in (primary as HashMap<String, FragmentStateHolder?>).values) {
      if (holder != null) {
        list.add(holder)
      }
    }
    return list
  }

  /**
   * Keeps a null placeholder for each cleared holder, so the list has one element per key in the
   * active map.
   */
  fun getActiveFragments(): ArrayList<UiFragment?> {
    val list = ArrayList<UiFragment?>()
    for (holder in (primary as HashMap<String, FragmentStateHolder?>).values) {
      if (holder != null) {
        list.add(holder.fragment)
        continue
      }
      list.add(null)
    }
    return list
  }

  /**
   * A one-entry cache keyed by identity: when the key is the same object as the last one and a
   * cached entry exists, the map is skipped. The cached null check stops a first call with a null
   * key from returning the null initial cache. A missing key gets a new pair copied from the
   * defaults in context and stored in the map.
   */
  fun entryFor(key: Any?): EntryPair {
    val cached = tertiary as EntryPair?
    if (secondary === key && cached != null) {
      return cached
    }
    val map = primary as ObjectMap
    var entry = map.get(key)
    if (entry == null) {
      val defaults = context as EntryPair
      val created = EntryPair()
      created.left = defaults.left
      created.right = defaults.right
      map.set(key, created)
      entry = created
    }
    val result = entry as EntryPair
    secondary = key
    tertiary = result
    return result
  }

  fun getFragments(): List<*> {
    // The empty check runs without the lock; a non-empty list is copied under the lock so callers
    // get a snapshot that later addFragment calls do not change.
    if ((context as ArrayList<*>).isEmpty()) {
      return Collections.EMPTY_LIST
    }
    synchronized(context as ArrayList<*>) {
      return ArrayList(context as ArrayList<*>)
    }
  }

  /**
   * Builds one chain per index from 0 to params.length-1: the address is rebuilt with chainAddress
   * set to the index, the chain start is the PRF of the secret seed keyed with the index as 32
   * big-endian bytes, and chain then applies winternitz-1 hash steps to it. A chain returning null
   * fails the checks below.
   */
  fun getPublicKey(address: OtsAddress): WotsPublicKey? {
    val params = context as WotsParameters
    val chains = arrayOfNulls<ByteArray>(params.length)
    var current = address
    var index = 0
    while (true) {
      val length = params.length
      if (index >= length) {
        break
      }
      val builder = AddressBuilder(1)
      builder.layerAddress = current.layerAddress
      builder.treeAddress = current.treeAddress
      builder.otsAddress = current.otsAddress
      builder.chainAddress = index
      builder.hashAddress = current.hashAddress
      builder.keyAndMask = current.keyAndMask
      current = OtsAddress(builder)
      if (index < 0 || index >= length) {
        Logger2.illegalArgument("index out of bounds")
        return null
      }
      chains[index] = chain(
        (secondary as KeyedHashFunctions).prf(primary as ByteArray, XmssUtil.toBytesBigEndian(32, index)),
        params.winternitz - 1,
        current
      )
      index++
    }
    // After the loop every chain must be non-null, the chain count must equal params.length and
    // each chain must be digestSize bytes; any failure is logged and throws NullPointerException.
    val publicKey = WotsPublicKey(0)
    if (params == null) {
      Logger2.nullError("params == null")
      throw NullPointerException()
    }
    for (i in chains.indices) {
      if (chains[i] == null) {
        Logger2.nullError("publicKey byte array == null")
        throw NullPointerException()
      }
    }
    if (chains.size != params.length) {
      Logger2.illegalArgument("wrong publicKey size")
      throw NullPointerException()
    }
    for (i in chains.indices) {
      if (chains[i]!!.size != params.digestSize) {
        Logger2.illegalArgument("wrong publicKey format")
        throw NullPointerException()
      }
    }
    publicKey.key = XmssUtil.cloneArray(chains)
    return publicKey
  }

  /**
   * Copies the codes and lengths collected by insertBinaryPrefix into a new table and builds it
   * from position 0; the left and right lists are scratch space for build.
   */
  fun buildTable(): HuffmanTable {
    val empty = HuffmanTable.EMPTY
    val codes = (secondary as IntList).toIntArray()
    val lengths = (tertiary as IntList).toIntArray()
    val table = HuffmanTable()
    table.codes = codes
    table.lengths = lengths
    val left = IntList.create()
    val right = IntList.create()
    table.build(0, 0, 0, left, right)
    left.toIntArray()
    right.toIntArray()
    return table
  }

  /**
   * The output vector in secondary is created on first use from initialValue and reused
   * afterwards, so each call overwrites the previous result.
   */
  fun getDecayVelocityFromNanos(
    playTimeNanos: Long,
    initialValue: AnimationVector,
    initialVelocity: AnimationVector
  ): AnimationVector {
    if (secondary == null) {
      secondary = initialValue.newVector()
    }
    val velocityVector = secondary as AnimationVector
    val size = velocityVector.size()
    for (i in 0 until size) {
      val decay = context as DecaySpecHolder
      val velocity = initialVelocity.get(i)
      // Velocity per dimension is sign times spline coefficient times distance over duration,
      // scaled by 1000 from per-millisecond to per-second: distance 100 over 500 ms with
      // coefficient 0.5 gives 0.5*100/500*1000 = 100. A non-positive duration uses fraction 1.
      val playTimeMillis = playTimeNanos / 1000000L
      val info = (decay.calculator as FlingCalculator).flingInfo(velocity)
      val duration = info.duration
      val coefficient =
        FlingSpline.deriveSpline(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).velocityCoefficient
      velocityVector.set(i, Math.signum(info.initialVelocity) * coefficient * info.distance / duration * 1000.0f)
    }
    return velocityVector
  }

  /**
   * Only layer, tree and OTS addresses are copied, so chain, hash and key-and-mask fields keep the
   * builder's defaults and every chain of one OTS key pair derives from the same PRF input.
   */
  fun deriveSeed(seed: ByteArray, address: OtsAddress): ByteArray {
    val builder = AddressBuilder(1)
    builder.layerAddress = address.layerAddress
    builder.treeAddress = address.treeAddress
    builder.otsAddress = address.otsAddress
    val seedAddress = OtsAddress(builder)
    return (secondary as KeyedHashFunctions).prf(seed, seedAddress.toBytes())
  }

  /**
   * Both seeds must be exactly digestSize bytes; a wrong size or a null public seed is logged and
   * returns with the existing seeds kept, so callers cannot tell failure from success by return
   * value.
   */
  fun importKeys(secretKeySeed: ByteArray, publicSeed: ByteArray?) {
    val length = secretKeySeed.size
    val digestSize = (context as WotsParameters).digestSize
    if (length == digestSize) {
      if (publicSeed != null) {
        if (publicSeed.size == digestSize) {
          this.primary = secretKeySeed
          this.tertiary = publicSeed
          return
        }
        Logger2.illegalArgument("size of publicSeed needs to be equal to size of digest")
        return
      }
      Logger2.nullError("publicSeed == null")
      return
    }
    Logger2.illegalArgument("size of secretKeySeed needs to be equal to size of digest")
  }

  /**
   * The first holder registered for a who value wins; a later holder with the same who is ignored
   * while the first is still present.
   */
  fun makeActive(holder: FragmentStateHolder) {
    val fragment = holder.fragment
    val who = fragment.who
    val active = primary as HashMap<String, FragmentStateHolder?>
    if (active[who] != null) {
      return
    }
    active[fragment.who] = holder
    if (FragmentHostManager.isLoggingEnabled(2)) {
      fragment.toString()
    }
  }

  /**
   * The retained state is dropped before the map check, so it happens even when this holder is not
   * the one currently active.
   */
  fun makeInactive(holder: FragmentStateHolder) {
    val active = primary as HashMap<String, FragmentStateHolder?>
    val fragment = holder.fragment
    if (fragment.retainInstance) {
      (tertiary as RetainedFragmentState).removeRetained(fragment)
    }
    // Clears the entry only when it is this exact holder, so a stale holder cannot clear a newer
    // one; the key remains with a null value.
    if (active[fragment.who] === holder && active.put(fragment.who, null) != null &&
      FragmentHostManager.isLoggingEnabled(2)
    ) {
      fragment.toString()
    }
  }

  /**
   * trySend has three outcomes: a closed channel rethrows its cause or a ChannelClosedException, a
   * failure is logged as an illegal state, and a success increments the counter. Only the send
   * that finds the counter at 0 launches the consumer coroutine in the stored scope, so a burst of
   * sends starts one consumer.
   */
  fun send(message: ActorMessage) {
    val result = (secondary as MessageChannel).trySend(message)
    if (result is ChannelClosed) {
      val cause = result.cause
      throw cause ?: ChannelClosedException("Channel was closed normally")
    }
    if (result !is ChannelFailure) {
      if ((tertiary as AtomicInteger).getAndIncrement() == 0) {
        Coroutines.launch(context as ScopeHandle, null, SuspendBlock(this, null, 18), 3)
      }
      return
    }
    Logger2.illegalState("Check failed.")
  }

  /**
   * The mode wrapper is cached, but the menu item is wrapped anew on each click.
   */
  fun onActionItemClicked(mode: SupportActionMode, item: MenuItem): Boolean {
    return (context as ActionMode.Callback).onActionItemClicked(
      getActionModeWrapper(mode),
      MenuItemWrapper(primary as Context, item as SupportMenuItem)
    )
  }

  fun onCreateActionMode(mode: SupportActionMode, menu: Menu): Boolean {
    val callback = context as ActionMode.Callback
    val wrapper = getActionModeWrapper(mode)
    val menus = tertiary as ArrayMapCompat<Any?, Any?>
    // Wrapped menus are cached per native menu so the callback sees the same wrapper for the same
    // menu.
    var wrapped = menus.get(menu) as Menu?
    if (wrapped == null) {
      wrapped = MenuWrapper(primary as Context, menu as SupportMenu)
      menus.put(menu, wrapped)
    }
    return callback.onCreateActionMode(wrapper, wrapped)
  }

  /**
   * Codes 0 to 9 map to localized string resources; any other code, including negatives, yields
   * "Other Type (n)" with the raw number.
   */
  fun natTypeName(type: Int): String {
    val ctx: Context = context as PcView
    return when (type) {
      0 -> ctx.getString(R.string.easytier_nat_unknown)
      1 -> ctx.getString(R.string.easytier_nat_open_internet)
      2 -> ctx.getString(R.string.easytier_nat_no_pat)
      3 -> ctx.getString(R.string.easytier_nat_full_cone)
      4 -> ctx.getString(R.string.easytier_nat_restricted_cone)
      5 -> ctx.getString(R.string.easytier_nat_port_restricted)
      6 -> ctx.getString(R.string.easytier_nat_symmetric)
      7 -> ctx.getString(R.string.easytier_nat_symmetric_udp_firewall)
      8 -> ctx.getString(R.string.easytier_nat_symmetric_easy_inc)
      9 -> ctx.getString(R.string.easytier_nat_symmetric_easy_dec)
      else -> MessageFormatter.concatAll("Other Type (", type, ")")
    }
  }

  @Throws(JSONException::class)
  fun parsePeerInfoMap(json: JSONArray): HashMap<Long, Any> {
    val map = HashMap<Long, Any>()
    val length = json.length()
    for (i in 0 until length) {
      val entry = json.getJSONObject(i)
      val peerId = entry.getLong("peer_id")
      val mVirtualIPv4 =
        if (entry.optJSONObject("ipv4_addr") != null) {
          // The address is an int read from ipv4_addr.address.addr and formatted as a dotted quad
          // by formatIpv4.
          formatIpv4(
            entry.getJSONObject("ipv4_addr").getJSONObject("address").getInt("addr")
          )
        } else {
          (context as PcView).getString(R.string.easytier_none)
        }
      map[peerId] =
        PeerInfo(
          peerId,
          entry.getString("hostname"),
          mVirtualIPv4,
          entry.getLong("next_hop_peer_id"),
          entry.getInt("path_latency"),
          entry.getInt("cost"),
          entry.getString("version"),
          natTypeName(entry.getJSONObject("stun_info").getInt("udp_nat_type")),
          entry.getString("inst_id")
        )
    }
    return map
  }

  /**
   * Drains every queued item first, then appends one new Message with no target handler, so the
   * coroutine launched in the owner's lifecycle scope receives the backlog and the new message in
   * order.
   */
  fun sendMessage(what: Int) {
    val list = ArrayList<Any?>()
    (secondary as LinkedBlockingDeque<Any?>).drainTo(list)
    val message = Message.obtain(null, what, 0, 0)
    list.add(message)
    Coroutines.launch(LifecycleScopes.scopeOf(context as ScopeOwner), null, SuspendBlock(this, list, null, 15), 3)
  }

  /**
   * code is a binary string whose value is left-aligned in 32 bits: "101" parses to 5, length 3,
   * stored as 5 shl 29. The symbol and the new list index are recorded in both maps so lookups
   * work in either direction.
   */
  fun insertBinaryPrefix(symbol: Int, code: String) {
    val value = Integer.parseInt(code, 2)
    val huffCode = code.length
    val codeBuilder = secondary as IntList
    codeBuilder.add(value shl (32 - huffCode))
    (tertiary as IntList).add(huffCode)
    (context as IntIntMap).put(symbol, codeBuilder.size - 1)
    (primary as IntIntMap).put(codeBuilder.size - 1, symbol)
  }

  /**
   * A non-null bundle replaces and a null one removes the saved state; either way the previous
   * bundle, or null, is returned.
   */
  fun setSavedState(who: String, bundle: Bundle?): Bundle? {
    val saved = secondary as HashMap<String, Bundle>
    if (bundle != null) {
      return saved.put(who, bundle)
    }
    return saved.remove(who)
  }

  override fun source(): StreamSource {
    return secondary as SocketSource
  }

  /**
   * Serializes work: the callable runs as a continuation of the current tail task, and the tail is
   * then replaced by a continuation of this task, so the next enqueued callable waits for it. The
   * lock on secondary keeps two callers from chaining onto the same tail.
   */
  fun enqueue(callable: Callable<*>): TaskImpl {
    synchronized(secondary!!) {
      val task = (primary as TaskImpl).continueWith(context as Executor, ValueHolder(callable))
      primary = task.continueWith(context as Executor, ContinuationStep(6))
      return task
    }
  }

  override fun nextK(): BigInteger {
    // Generates a deterministic nonce from the K and V state that init prepared. V is repeatedly
    // replaced by HMAC(V) and copied into t until t holds as many bytes as the modulus in
    // tertiary.
    val k = primary as ByteArray
    val v = secondary as ByteArray
    val hmac = context as Hmac
    val size = BigIntegerUtil.byteLength(tertiary as BigInteger)
    val t = ByteArray(size)
    while (true) {
      var offset = 0
      while (offset < size) {
        hmac.update(v, 0, v.size)
        hmac.doFinal(v, 0)
        val length = Math.min(size - offset, v.size)
        System.arraycopy(v, 0, t, offset, length)
        offset += length
      }
      // A 521-bit modulus needs 66 bytes, giving 528 bits, so the candidate is shifted right by 7;
      // a 256-bit modulus needs 32 bytes and no shift.
      val tBits = size * 8
      val bitLength = (tertiary as BigInteger).bitLength()
      val zero = BigIntegerUtil.ZERO
      var candidate = BigInteger(1, t)
      if (tBits > bitLength) {
        candidate = candidate.shiftRight(tBits - bitLength)
      }
      // Only candidates in the range 1 to n-1 are accepted; otherwise K becomes HMAC(V followed by
      // a zero byte), the HMAC is rekeyed with it, V is refreshed, and the loop tries again.
      if (candidate.signum() > 0 && candidate.compareTo(tertiary as BigInteger) < 0) {
        return candidate
      }
      hmac.update(v, 0, v.size)
      hmac.update(0.toByte())
      hmac.doFinal(k, 0)
      hmac.init(KeyParam(k))
      hmac.update(v, 0, v.size)
      hmac.doFinal(v, 0)
    }
  }

  /**
   * Unlike enqueue, the listener is attached to the previous tail directly and flushed at once if
   * that tail already finished, so an idle queue starts the callable without waiting for another
   * completion.
   */
  fun enqueueWithListener(callable: Callable<*>): TaskImpl {
    synchronized(secondary!!) {
      val previous = this.primary as TaskImpl
      val executor = this.context as Executor
      val step = ValueHolder(callable)
      val task = TaskImpl()
      val listener = TaskListener(executor, step, task, 1)
      previous.listeners.add(listener)
      previous.flushIfComplete()
      this.primary = task.continueWith(this.context as Executor, ContinuationStep(6))
      return task
    }
  }

  override fun isDeterministic(): Boolean {
    return true
  }

  override fun cancel() {}

  /**
   * Resets the digest and absorbs the input followed by the two suffix bytes in one update; a
   * 32-byte input becomes a 34-byte buffer.
   */
  fun absorbWithSuffix(input: ByteArray, first: Byte, second: Byte) {
    val digest: XofDigest = context as ShakeDigest
    digest.reset()
    val buffer = ByteArray(input.size + 2)
    System.arraycopy(input, 0, buffer, 0, input.size)
    buffer[input.size] = first
    buffer[input.size + 1] = second
    digest.update(0, input.size + 2, buffer)
  }

  /**
   * Only the deterministic init that takes the private value and message is supported.
   */
  override fun init(n: BigInteger, random: SecureRandom) {
    throw IllegalStateException("Operation not supported")
  }

  fun createChild(): EasyTierConfigManager {
    return EasyTierConfigManager(this, primary as Evaluator)
  }

  /**
   * Prepares K and V for nextK and stores n in tertiary for it. The message is turned into an
   * integer and, when longer than n, shifted right to n's bit length: a 64-byte message against a
   * 256-bit n shifts by 256.
   */
  override fun init(n: BigInteger, d: BigInteger, message: ByteArray) {
    val k = primary as ByteArray
    val v = secondary as ByteArray
    val hmac = context as Hmac
    this.tertiary = n
    val messageBits = message.size * 8
    val bitLength = n.bitLength()
    val zero = BigIntegerUtil.ZERO
    var m = BigInteger(1, message)
    if (messageBits > bitLength) {
      m = m.shiftRight(messageBits - bitLength)
    }
    // One subtraction is enough because after the shift m has at most as many bits as n, so m is
    // below 2n.
    val reduced = if (m.compareTo(n) >= 0) m.subtract(n) else m
    val size = BigIntegerUtil.byteLength(n)
    val x = BigIntegerUtil.asUnsignedByteArray(size, d)
    val h = BigIntegerUtil.asUnsignedByteArray(size, reduced)
    // K starts as all zero bytes and V as all one bytes; K and V were sized to the HMAC output by
    // the constructor, and two rounds follow, first with separator byte 0 and then 1, each
    // updating K from V, the separator, x and h, and then refreshing V under the new key.
    Arrays.fill(k, 0.toByte())
    Arrays.fill(v, 1.toByte())
    hmac.init(KeyParam(k))
    hmac.update(v, 0, v.size)
    hmac.update(0.toByte())
    hmac.update(x, 0, x.size)
    hmac.update(h, 0, h.size)
    hmac.doFinal(k, 0)
    hmac.init(KeyParam(k, 0, k.size))
    hmac.update(v, 0, v.size)
    hmac.doFinal(v, 0)
    hmac.update(v, 0, v.size)
    hmac.update(1.toByte())
    hmac.update(x, 0, x.size)
    hmac.update(h, 0, h.size)
    hmac.doFinal(k, 0)
    hmac.init(KeyParam(k, 0, k.size))
    hmac.update(v, 0, v.size)
    hmac.doFinal(v, 0)
  }

  /**
   * Loads the persisted bundle once and caches it in secondary. The stored value is a JSON array
   * of objects with name n, type t and string value v; types d, l and s are always read, while ia
   * and la are read only when the array feature flag is enabled and are otherwise dropped without
   * a log.
   */
  fun getBundle(): Bundle {
    val storage = tertiary as PersistedStorage
    val host = storage.host as ServiceHost
    if (secondary as Bundle? == null) {
      val json = storage.getPreferences().getString(context as String, null)
      if (json != null) {
        try {
          val bundle = Bundle()
          val array = JSONArray(json)
          for (i in 0 until array.length()) {
            try {
              val item = array.getJSONObject(i)
              val name = item.getString("n")
              val type = item.getString("t")
              when (type) {
                "d" -> bundle.putDouble(name, item.getString("v").toDouble())
                "l" -> bundle.putLong(name, item.getString("v").toLong())
                "s" -> bundle.putString(name, item.getString("v"))
                "ia" -> {
                  FlagsInit.ensureLoaded()
                  if (host.config.isEnabled(null, FeatureFlags.ARRAY_VALUES)) {
                    val values = JSONArray(item.getString("v"))
                    val length = values.length()
                    val ints = IntArray(length)
                    for (j in 0 until length) {
                      ints[j] = values.optInt(j)
                    }
                    bundle.putIntArray(name, ints)
                  }
                }
                "la" -> {
                  FlagsInit.ensureLoaded()
                  if (host.config.isEnabled(null, FeatureFlags.ARRAY_VALUES)) {
                    val values = JSONArray(item.getString("v"))
                    val length = values.length()
                    val longs = LongArray(length)
                    for (j in 0 until length) {
                      longs[j] = values.optLong(j)
                    }
                    bundle.putLongArray(name, longs)
                  }
                }
                else -> storage.getLog().error.logValue("Unrecognized persisted bundle type. Type", type)
              }
            } catch (e: JSONException) {
              storage.getLog().error.log("Error reading value from SharedPreferences. Value dropped")
            } catch (e: NumberFormatException) {
              storage.getLog().error.log("Error reading value from SharedPreferences. Value dropped")
            }
          }
          secondary = bundle
        } catch (e: JSONException) {
          storage.getLog().error.log("Error loading bundle from SharedPreferences. Values will be lost")
        }
      }
      // Also covers a missing preference key, so the returned bundle is never null.
      if (secondary as Bundle? == null) {
        secondary = primary as Bundle
      }
    }
    return secondary as Bundle
  }

  /**
   * Each statement is converted, and only invocation and reference values are evaluated in the
   * given scope; the last statement's result is returned, or Value.NONE when there are none.
   * secondary must hold the root scope, which the null check enforces on each statement.
   */
  fun evaluateAll(scope: EasyTierConfigManager, vararg statements: Statement): Value {
    var result = Value.NONE
    for (statement in statements) {
      result = StatementConverter.convert(statement)
      Checks.notNull(secondary as EasyTierConfigManager)
      if (result is InvocationValue || result is ReferenceValue) {
        result = (context as Evaluator).evaluate(scope, result)
      }
    }
    return result
  }

  override fun get(): Any {
    // Resolves each stored provider on every call and passes the results positionally to a new
    // variant 20 instance, so each get returns a fresh object.
    val executor = (this.context as ProviderHandle).get() as Executor
    val component = (primary as ProviderHandle).get() as ServiceComponent
    val cached = (secondary as CachedProvider).get() as CachedProvider
    val component1 = (tertiary as ProviderHandle).get() as ServiceComponent
    return EasyTierConfigManager(executor, component, cached, component1, 20)
  }

  override fun getVelocityFromNanos(
    playTimeNanos: Long,
    initialValue: AnimationVector,
    targetValue: AnimationVector,
    initialVelocity: AnimationVector
  ): AnimationVector {
    // Reuses the vector in secondary once created; each dimension's velocity comes from its own
    // spec in context.
    if (secondary == null) {
      secondary = initialVelocity.newVector()
    }
    val velocityVector = secondary as AnimationVector
    val size = velocityVector.size()
    for (i in 0 until size) {
      velocityVector.set(
        i,
        (context as AnimationSpecs).get(i)
          .velocityAt(playTimeNanos, initialValue.get(i), targetValue.get(i), initialVelocity.get(i))
      )
    }
    return velocityVector
  }

  /**
   * Walks from this scope up through parents; containsKey means a nearer scope holding a null
   * value shadows outer ones and returns null. A name found nowhere is logged and also returns
   * null.
   */
  fun lookup(name: String): Value? {
    var scope: EasyTierConfigManager = this
    while (true) {
      val vars = scope.secondary as HashMap<String, Value?>
      if (vars.containsKey(name)) {
        return vars[name]
      }
      scope = scope.context as EasyTierConfigManager? ?: break
    }
    Logger2.illegalArgument(MessageFormatter.concat(name, " is not defined"))
    return null
  }

  /**
   * Stops at the first ControlSignal and returns it, so an enclosing loop or function can act on a
   * break, continue or return raised inside the block.
   */
  fun evaluateBlock(block: ArrayValue): Value {
    var result = Value.NONE
    val iterator = block.indices()
    while (iterator.hasNext()) {
      val index = iterator.next() as Int
      result = (primary as Evaluator).evaluate(this, block.elementAt(index))
      if (result is ControlSignal) {
        break
      }
    }
    return result
  }

  /**
   * The duplicate check runs before taking the lock; a fragment already in the list is logged and
   * its added flag is left unchanged.
   */
  fun addFragment(fragment: UiFragment) {
    if (!(context as ArrayList<UiFragment>).contains(fragment)) {
      synchronized(context as ArrayList<UiFragment>) {
        (context as ArrayList<UiFragment>).add(fragment)
      }
      fragment.added = true
      return
    }
    Logger2.stateError(MessageFormatter.concat("Fragment already added: ", fragment))
  }

  fun evaluate(value: Value): Value {
    return (primary as Evaluator).evaluate(this, value)
  }

  override fun getValueFromNanos(
    playTimeNanos: Long,
    initialValue: AnimationVector,
    targetValue: AnimationVector,
    initialVelocity: AnimationVector
  ): AnimationVector {
    // The output vector is kept in primary and reused, while getVelocityFromNanos and
    // getEndVelocity use secondary and tertiary, so the three results do not overwrite each other.
    if (primary == null) {
      primary = initialValue.newVector()
    }
    val valueVector = primary as AnimationVector
    val size = valueVector.size()
    for (i in 0 until size) {
      valueVector.set(
        i,
        (context as AnimationSpecs).get(i)
          .interpolate(playTimeNanos, initialValue.get(i), targetValue.get(i), initialVelocity.get(i))
      )
    }
    return valueVector
  }

  /**
   * A null bundle counts as empty, and an empty bundle removes the key. Otherwise each non-null
   * value becomes an object with n, t and v; with the array flag, int and long arrays are written
   * through Arrays.toString, whose "[1, 2, 3]" form getBundle reads back as a JSON array.
   */
  fun setBundle(value: Bundle?) {
    var bundle = value
    val storage = tertiary as PersistedStorage
    if (bundle == null) {
      bundle = Bundle()
    }
    val editor = storage.getPreferences().edit()
    val size = bundle.size()
    val key = context as String
    if (size == 0) {
      editor.remove(key)
    } else {
      val array = JSONArray()
      for (name in bundle.keySet()) {
        val item = bundle.get(name)
        if (item != null) {
          try {
            val entry = JSONObject()
            entry.put("n", name)
            FlagsInit.ensureLoaded()
            if ((storage.host as ServiceHost).config.isEnabled(null, FeatureFlags.ARRAY_VALUES)) {
              if (item is String) {
                entry.put("v", item.toString())
                entry.put("t", "s")
              } else if (item is Long) {
                entry.put("v", item.toString())
                entry.put("t", "l")
              } else if (item is IntArray) {
                entry.put("v", Arrays.toString(item))
                entry.put("t", "ia")
              } else if (item is LongArray) {
                entry.put("v", Arrays.toString(item))
                entry.put("t", "la")
              } else {
                // Types outside the supported set, for example Integer or Boolean, are logged and
                // skipped, and the other entries are still written.
                if (item !is Double) {
                  storage.getLog().error.logValue("Cannot serialize bundle value to SharedPreferences. Type", item.javaClass)
                  continue
                }
                entry.put("v", item.toString())
                entry.put("t", "d")
              }
            } else {
              entry.put("v", item.toString())
              if (item is String) {
                entry.put("t", "s")
              } else if (item is Long) {
                entry.put("t", "l")
              } else {
                if (item !is Double) {
                  storage.getLog().error.logValue("Cannot serialize bundle value to SharedPreferences. Type", item.javaClass)
                  continue
                }
                entry.put("t", "d")
              }
            }
            array.put(entry)
          } catch (e: JSONException) {
            storage.getLog().error.logValue("Cannot serialize bundle value to SharedPreferences", e)
          }
        }
      }
      editor.putString(key, array.toString())
    }
    // apply writes asynchronously, and the cache is set to the given bundle even when some values
    // were skipped, so getBundle returns those values until the cache is rebuilt.
    editor.apply()
    this.secondary = bundle
  }

  override fun sink(): StreamSink {
    return tertiary as SocketSink
  }

  /**
   * Writes only into this scope, never a parent; names listed in tertiary are left untouched, and
   * a null value removes the name.
   */
  fun define(name: String, value: Value?) {
    if (!(tertiary as HashMap<String, Value?>).containsKey(name)) {
      val vars = secondary as HashMap<String, Value?>
      if (value == null) {
        vars.remove(name)
        return
      }
      vars[name] = value
    }
  }

  override fun getEndVelocity(
    initialValue: AnimationVector,
    targetValue: AnimationVector,
    initialVelocity: AnimationVector
  ): AnimationVector {
    // Each dimension's end velocity is its spec's velocity at that dimension's own duration, so
    // dimensions with shorter durations are evaluated at their own end time.
    if (tertiary == null) {
      tertiary = initialVelocity.newVector()
    }
    val endVelocityVector = tertiary as AnimationVector
    val size = endVelocityVector.size()
    for (i in 0 until size) {
      endVelocityVector.set(
        i,
        (context as AnimationSpecs).get(i)
          .velocityAt(
            (context as AnimationSpecs).get(i)
              .durationFor(initialValue.get(i), targetValue.get(i), initialVelocity.get(i)),
            initialValue.get(i), targetValue.get(i), initialVelocity.get(i)
          )
      )
    }
    return endVelocityVector
  }

  /**
   * Checks key presence, so a name bound to null still counts as defined.
   */
  fun isDefined(name: String): Boolean {
    var scope: EasyTierConfigManager = this
    while (true) {
      if ((scope.secondary as HashMap<String, Value?>).containsKey(name)) {
        return true
      }
      scope = scope.context as EasyTierConfigManager? ?: break
    }
    return false
  }

  override fun getDurationNanos(
    initialValue: AnimationVector,
    targetValue: AnimationVector,
    initialVelocity: AnimationVector
  ): Long {
    // The whole animation lasts as long as its slowest dimension: durations of 200 ms and 300 ms
    // give 300 ms; with zero dimensions the result is 0.
    val size = initialValue.size()
    var duration = 0L
    for (i in 0 until size) {
      duration = Math.max(
        duration,
        (context as AnimationSpecs).get(i)
          .durationFor(initialValue.get(i), targetValue.get(i), initialVelocity.get(i))
      )
    }
    return duration
  }

  /**
   * Climbs to the nearest scope that already has the name and writes there, updating an outer
   * variable; if no scope has it, the name is created in the starting scope. The protected-name
   * check uses the chosen scope's tertiary map, and a null value removes the name.
   */
  fun assign(name: String, value: Value?) {
    var scope: EasyTierConfigManager = this
    var vars: HashMap<String, Value?>
    do {
      vars = scope.secondary as HashMap<String, Value?>
      val parent = scope.context as EasyTierConfigManager?
      // Climb to the enclosing scope that already defines the name
      val climb = !vars.containsKey(name) && parent != null && parent.isDefined(name)
      if (climb) {
        scope = parent!!
      }
    } while (climb)
    if (!(scope.tertiary as HashMap<String, Value?>).containsKey(name)) {
      if (value == null) {
        vars.remove(name)
        return
      }
      vars[name] = value
    }
  }

  /**
   * Synchronized on this, the same monitor finished uses, so the queues are read as one consistent
   * state.
   */
  @Synchronized
  fun cancelAll() {
    val ready = (primary as ArrayDeque<*>).iterator()
    if (!ready.hasNext()) {
      val runningAsync = (secondary as ArrayDeque<*>).iterator()
      if (!runningAsync.hasNext()) {
        val runningSync = (tertiary as ArrayDeque<*>).iterator()
        while (runningSync.hasNext()) {
          (runningSync.next() as PendingCall).cancel()
        }
        return
      }
      // Any queued async entry fails the cast here
      if (runningAsync.next() == null) {
        throw NullPointerException()
      }
      throw ClassCastException()
    }
    if (ready.next() == null) {
      throw NullPointerException()
    }
    throw ClassCastException()
  }

  /**
   * Applies steps hash steps recursively: chain(s) hashes chain(s-1) with a key and a mask both
   * taken from the PRF over the public seed. For steps = 3 the recursion goes to depth 3 and uses
   * hash addresses 0, 1 and 2. startHash must be digestSize bytes and steps at most winternitz-1;
   * violations are logged and return null.
   */
  fun chain(startHash: ByteArray, steps: Int, address: OtsAddress): ByteArray? {
    val hashes = secondary as KeyedHashFunctions
    val params = context as WotsParameters
    val digestSize = params.digestSize
    if (startHash.size == digestSize) {
      address.toBytes()
      if (steps <= params.winternitz - 1) {
        if (steps == 0) {
          return startHash
        }
        val previous = chain(startHash, steps - 1, address)
        val keyBuilder = AddressBuilder(1)
        keyBuilder.layerAddress = address.layerAddress
        keyBuilder.treeAddress = address.treeAddress
        keyBuilder.otsAddress = address.otsAddress
        keyBuilder.chainAddress = address.chainAddress
        keyBuilder.hashAddress = steps - 1
        keyBuilder.keyAndMask = 0
        val keyAddress = OtsAddress(keyBuilder)
        // The key and mask addresses differ only in keyAndMask, 0 for the key and 1 for the mask.
        val key = hashes.prf(tertiary as ByteArray, keyAddress.toBytes())
        val maskBuilder = AddressBuilder(1)
        maskBuilder.layerAddress = keyAddress.layerAddress
        maskBuilder.treeAddress = keyAddress.treeAddress
        maskBuilder.otsAddress = keyAddress.otsAddress
        maskBuilder.chainAddress = keyAddress.chainAddress
        maskBuilder.hashAddress = keyAddress.hashAddress
        maskBuilder.keyAndMask = 1
        val maskAddress = OtsAddress(maskBuilder)
        val mask = hashes.prf(tertiary as ByteArray, maskAddress.toBytes())
        // XORing the previous value with the mask before the keyed hash binds each step to its
        // position in the chain.
        val masked = ByteArray(digestSize)
        for (i in 0 until digestSize) {
          masked[i] = (previous!![i].toInt() xor mask[i].toInt()).toByte()
        }
        val keyLength = key.size
        val hashSize = hashes.digestSize
        if (keyLength == hashSize) {
          if (digestSize == hashSize) {
            return hashes.keyedHash(key, 0, masked)
          }
          Logger2.illegalArgument("wrong in length")
          return null
        }
        Logger2.illegalArgument("wrong key length")
        return null
      }
      Logger2.illegalArgument("max chain length must not be greater than w")
      return null
    }
    Logger2.illegalArgument(MessageFormatter.concatAll("startHash needs to be ", digestSize, "bytes"))
    return null
  }

  /**
   * When the node is attached and has a nested-scroll parent, that parent handles the post-fling;
   * otherwise the node in primary does if set, and with neither the result is zero velocity.
   */
  suspend fun dispatchPostFling(consumed: Long, available: Long): VelocityValue {
    val node = context as NestedScrollNode?
    val parent = if (node != null && node.isAttached) NodeTraversal.parentOf(node) as NestedScrollNode? else null
    var result = 0L
    if (parent == null) {
      val fallback = primary as NestedScrollNode?
      if (fallback != null) {
        result = fallback.onPostFling(consumed, available).packedValue
      }
    } else {
      val current = context as NestedScrollNode?
      val target =
        if (current != null && current.isAttached) NodeTraversal.parentOf(current) as NestedScrollNode? else null
      result = if (target == null) 0L else target.onPostFling(consumed, available).packedValue
    }
    return VelocityValue(result)
  }

  /**
   * Only an attached node's parent is asked; with no parent nothing is consumed and zero velocity
   * is returned.
   */
  suspend fun dispatchPreFling(available: Long): VelocityValue {
    val node = context as NestedScrollNode?
    val parent = if (node != null && node.isAttached) NodeTraversal.parentOf(node) as NestedScrollNode? else null
    val result = if (parent == null) 0L else parent.onPreFling(available).packedValue
    return VelocityValue(result)
  }

  override fun toString(): String {
    return when (variant) {
      3 -> (context as Socket).toString()
      else -> super.toString()
    }
  }

  /**
   * Creates the pool on first use: no core threads, an unbounded maximum, 60-second idle timeout,
   * and a SynchronousQueue that hands each task straight to a thread, starting a new one when none
   * is idle. Synchronization ensures a single pool is created.
   */
  @Synchronized
  fun executorService(): ExecutorService {
    if ((context as ThreadPoolExecutor?) == null) {
      val unit = TimeUnit.SECONDS
      val queue = SynchronousQueue<Runnable>()
      val name = HttpUtil.clientName + " Dispatcher"
      val factory = NamedThreadFactory(name, false)
      context = ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, factory)
    }
    return context as ThreadPoolExecutor
  }

  /**
   * Returns null both for an unknown who and for a fragment whose entry makeInactive cleared.
   */
  fun findActiveFragment(who: String): UiFragment? {
    val holder = (primary as HashMap<String, FragmentStateHolder?>)[who]
    if (holder != null) {
      return holder.fragment
    }
    return null
  }

  /**
   * Searches depth-first: each active fragment whose who differs is searched through its child
   * manager's store, so nested fragments are found at any depth.
   */
  fun findFragmentByWho(who: String): UiFragment? {
    for (holder in (primary as HashMap<String, FragmentStateHolder?>).values) {
      if (holder != null) {
        var fragment: UiFragment? = holder.fragment
        if (who != fragment!!.who) {
          fragment = fragment.childManager.store.findFragmentByWho(who)
        }
        if (fragment != null) {
          return fragment
        }
      }
    }
    return null
  }

  fun finished(call: PendingCall) {
    val utc = HttpUtil.UTC
    // The pool state is read before the lock so executorService, which locks this itself, is
    // called from outside the critical section.
    val shutdown = (executorService() as ThreadPoolExecutor).isShutdown
    val pending = synchronized(this) {
      // A call finishes exactly once; removing one that is not in the running set throws.
      if (!(tertiary as ArrayDeque<Any?>).remove(call)) {
        throw IllegalStateException("Call wasn't in-flight!")
      }
      if (shutdown || (secondary as ArrayDeque<*>).isEmpty()) {
        (tertiary as ArrayDeque<*>).isEmpty()
      }
      if (shutdown) {
        val list = CollectionUtil.copyOf(primary as ArrayDeque<*>)
        (primary as ArrayDeque<*>).clear()
        ValueHolder(list)
      } else {
        val list = ArrayList<Any?>()
        val iterator = (primary as ArrayDeque<*>).iterator()
        if (iterator.hasNext()) {
          if (iterator.next() != null) {
            throw ClassCastException()
          }
          if ((secondary as ArrayDeque<*>).size < 64) {
            throw NullPointerException()
          }
        }
        ValueHolder(list)
      }
    }
    val calls = pending.value as List<*>
    if (calls.size > 0) {
      if (calls[0] == null) {
        if (shutdown) {
          throw NullPointerException()
        }
        executorService()
        throw NullPointerException()
      }
      CallErrors.raise()
    }
  }

  companion object {
    @JvmField
    val EMPTY_BYTES = ByteArray(0)

    @JvmStatic
    fun formatBytes(size: Long): String {
      if (size < 1024) {
        return "$size B"
      }
      val z = (ln(size.toDouble()) / ln(1024.0)).toInt()
      return String.format(
        Locale.US,
        "%.1f %sB",
        *arrayOf(size / 1024.0.pow(z.toDouble()), "KMGTPE"[z - 1])
      )
    }

    @JvmStatic
    fun formatIpv4(ip: Int): String {
      return "${(ip ushr 24) and 0xFF}.${(ip ushr 16) and 0xFF}.${(ip ushr 8) and 0xFF}.${ip and 0xFF}"
    }

    @JvmStatic
    fun parseIpv4(ipString: String): Int {
      val ipv4 = ipString.split(".")
      return (ipv4[0].toInt() shl 24) or
        (ipv4[1].toInt() shl 16) or
        (ipv4[2].toInt() shl 8) or
        (ipv4[3].toInt())
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun parsePeerMap(json: JSONArray): HashMap<Long, Any> {
      val map = HashMap<Long, Any>()
      val length = json.length()
      for (i in 0 until length) {
        val entry = json.getJSONObject(i)
        val connsArray = entry.getJSONArray("conns")
        if (connsArray.length() > 0) {
          val connObj = connsArray.getJSONObject(0)
          val peerId = connObj.getLong("peer_id")

          val url = connObj.getJSONObject("tunnel").getJSONObject("remote_addr").getString("url")

          val latency = connObj.getJSONObject("stats").getLong("latency_us")
          val rx = connObj.getJSONObject("stats").getLong("rx_bytes")
          val tx = connObj.getJSONObject("stats").getLong("tx_bytes")
          map[peerId] = PeerConnection(url, latency, rx, tx)
        }
      }
      return map
    }

    @JvmStatic
    fun validateConfig(config: EasyTierConfig): Int? {
      if (config.networkName.isBlank()) {
        return R.string.easytier_network_name_required
      }
      if (config.networkSecret.length < 16) {
        return R.string.easytier_network_secret_too_short
      }
      if (config.disableEncryption) {
        return R.string.easytier_encryption_required
      }
      return null
    }

    @JvmStatic
    fun findLatestMessage(
      handler: EasyTierConfigManager,
      queue: ArrayList<*>,
      what: Int
    ): Message? {
      // Keeps messages with the given what and returns the one with the latest when; ties go to
      // the first found, and no match gives null.
      val candidates = ArrayList<Message>()
      for (msg in queue) {
        if ((msg as Message).what == what) {
          candidates.add(msg)
        }
      }
      return candidates.maxByOrNull { it.getWhen() }
    }

    @JvmStatic
    fun saveConfig(handler: EasyTierConfigManager, config: EasyTierConfig, showToast: Boolean) {
      val ctx = handler.context as PcView
      val sp = ctx.getSharedPreferences("easytier_preferences", Context.MODE_PRIVATE)
      val editor = sp.edit()

      val sb = StringBuilder()
      sb.append("hostname = \"gamehost\"\n")
      sb.append("instance_name = \"Default\"\n")
      sb.append("dhcp = false\n")
      sb.append("ipv4 = \"")
      sb.append(config.ipv4)
      sb.append("/24\"\n")

      // Listeners arrive one per line; blank lines are dropped and each remaining entry is quoted,
      // and the listeners key is left out entirely when nothing remains.
      if (!TextUtils.isEmpty(config.listeners)) {
        val listenerArray = config.listeners.split("\n")
        val safeListeners = ArrayList<String>()
        for (item in listenerArray) {
          val cleaned = item.trim()
          if (cleaned.length > 0) {
            safeListeners.add("\"" + cleaned + "\"")
          }
        }
        if (!safeListeners.isEmpty()) {
          sb.append("listeners = [")
          sb.append(TextUtils.join(", ", safeListeners))
          sb.append("]\n")
        }
      }
      sb.append("rpc_portal = \"0.0.0.0:0\"\n")

      sb.append("\n[network_identity]\n")
      // An empty network name is left out, and readValue then returns its "" default, the same
      // value it would have read.
      if (!TextUtils.isEmpty(config.networkName)) {
        sb.append("network_name = \"")
        sb.append(tomlEscape(config.networkName))
        sb.append("\"\n")
      }
      sb.append("network_secret = \"")
      sb.append(tomlEscape(config.networkSecret))
      sb.append("\"\n")

      // Each non-blank peer line gets its own peer table, matching the per-line uri collection in
      // parseValue.
      for (peer in config.peers.split("\n")) {
        val cleaned = peer.trim()
        if (cleaned.length > 0) {
          sb.append("\n[[peer]]\n")
          sb.append("uri = \"")
          sb.append(tomlEscape(cleaned))
          sb.append("\"\n")
        }
      }

      sb.append("\n[flags]\n")

      appendFlag(sb, "use_smoltcp", config.useSmoltcp, false)
      appendFlag(sb, "latency_first", config.latencyFirst, false)
      appendFlag(sb, "disable_p2p", config.disableP2p, false)
      appendFlag(sb, "private_mode", config.privateMode, false)
      appendFlag(sb, "enable_ipv6", !config.disableIpv6, true)
      appendFlag(sb, "enable_kcp_proxy", config.enableKcpProxy, false)
      appendFlag(sb, "disable_kcp_input", config.disableKcpInput, false)
      appendFlag(sb, "enable_quic_proxy", config.enableQuicProxy, false)
      appendFlag(sb, "disable_quic_input", config.disableQuicInput, false)
      appendFlag(sb, "proxy_forward_by_system", config.proxyForwardBySystem, false)
      appendFlag(sb, "enable_encryption", !config.disableEncryption, true)
      appendFlag(sb, "disable_udp_hole_punching", config.disableUdpHolePunching, false)
      appendFlag(sb, "disable_sym_hole_punching", config.disableSymHolePunching, false)

      // apply updates the in-memory preferences before returning, so reloadConfig reads the new
      // string at once even though the disk write happens later.
      editor.putString("toml_config_string", sb.toString()).apply()
      handler.reloadConfig()

      if (showToast) {
        Toast.makeText(ctx, R.string.easytier_config_saved, Toast.LENGTH_LONG).show()
      }
    }

    @JvmStatic
    fun appendFlag(sb: StringBuilder, key: String, value: Boolean, defaultValue: Boolean) {
      if (value != defaultValue) {
        sb.append(key)
        sb.append(" = ")
        sb.append(value)
        sb.append("\n")
      }
    }

    @JvmStatic
    @Throws(PeakNotFoundException::class)
    fun findCutoffIndex(scores: IntArray): Int {
      var maxParticipation = 0
      var maxParticipationIndex = 0
      var maxScore = 0
      val count = scores.size
      for (i in 0 until count) {
        val score = scores[i]
        if (score > maxParticipation) {
          maxParticipation = score
          maxParticipationIndex = i
        }
        if (score > maxScore) {
          maxScore = score
        }
      }

      // Second peak: tall buckets far from the first peak win
      var thresholdIndex = 0
      var thresholdScore = 0
      for (i in 0 until count) {
        val cost = i - maxParticipationIndex
        val score = scores[i] * cost * cost
        if (score > thresholdScore) {
          thresholdIndex = i
          thresholdScore = score
        }
      }

      var left: Int
      var right: Int
      // Order the two peaks
      if (maxParticipationIndex >= thresholdIndex) {
        left = thresholdIndex
        right = maxParticipationIndex
      } else {
        left = maxParticipationIndex
        right = thresholdIndex
      }

      // Require a minimum slice of the histogram between the endpoints
      val minimumSearchSpace = (count shr 4)
      if (right - left <= minimumSearchSpace) {
        throw PeakNotFoundException.instance
      }
      // Deepest valley between the two peaks
      var cutoffIndex = right - 1
      var maxCutoffScore = -1
      for (i in right - 1 downTo left + 1) {
        val fromLeft = i - left
        val score = (maxScore - scores[i]) * ((right - i) * (fromLeft * fromLeft))
        if (score > maxCutoffScore) {
          cutoffIndex = i
          maxCutoffScore = score
        }
      }

      // shl 3 multiplies by 8, turning a bucket index into the value at the start of an 8-wide
      // bucket.
      return cutoffIndex shl 3
    }

    @JvmStatic
    fun parseValue(toml: String, key: String): String {
      if ("uri" == key) {
        val uriBuilder = StringBuilder()
        for (part in toml.split("\n")) {
          val line = part.trim()
          if (line.startsWith("uri =")) {
            if (uriBuilder.length > 0) {
              uriBuilder.append("\n")
            }
            val newPart = line.split("=", limit = 2)[1].trim()
            uriBuilder.append(tomlUnquote(newPart))
          }
        }
        return uriBuilder.toString()
      }
      val lines = toml.split("\n")
      for (line in lines) {
        val trim = line.trim()
        // The space before '=' is part of the match, so a key that only starts with the same
        // letters, such as a longer flag name, does not match.
        if (trim.startsWith("$key =")) {
          try {
            val start = trim.indexOf('[')
            val end = trim.lastIndexOf(']')
            val list = trim.substring(start + 1, end)
            return list.replace("\"", "").replace(", ", "\n")
          } catch (ignored: Exception) {
            // ignored
          }
        }
      }
      return ""
    }

    @JvmStatic
    fun readValue(toml: String, key: String, defaultValue: String): String {
      val lines = toml.split("\n")
      for (line in lines) {
        val trim = line.trim()
        if (trim.startsWith("$key =")) {
          try {
            // Takes the first line anywhere in the text that starts with "key =", regardless of
            // TOML section. Only the first '=' splits, and a quoted value is unquoted and unescaped.
            return tomlUnquote(trim.split("=", limit = 2)[1].trim())
          } catch (ignored: Exception) {
            // ignored
          }
        }
      }
      return defaultValue
    }

    /**
     * Backslashes are doubled before quotes are escaped so the backslashes added for quotes are
     * not doubled again: a"b\ becomes a\"b\\.
     */
    private fun tomlEscape(s: String): String = s.replace("\\", "\\\\").replace("\"", "\\\"")

    private fun tomlUnquote(raw: String): String {
      // Text that is not fully quoted just loses every quote character. Inside quotes only \" and
      // \\ are decoded; other escapes such as \n stay as two characters, and a lone backslash
      // before the closing quote is kept.
      if (raw.length < 2 || !raw.startsWith("\"") || !raw.endsWith("\"")) {
        return raw.replace("\"", "")
      }
      val out = StringBuilder()
      var i = 1
      while (i < raw.length - 1) {
        val c = raw[i]
        if (c == '\\' && i + 1 < raw.length - 1 && (raw[i + 1] == '"' || raw[i + 1] == '\\')) {
          out.append(raw[i + 1])
          i += 2
        } else {
          out.append(c)
          i++
        }
      }
      return out.toString()
    }
  }

  @JvmField
  var variant: Int = 0

  @JvmField
  var context: Any? = null

  @JvmField
  var primary: Any? = null

  @JvmField
  var secondary: Any? = null

  @JvmField
  var tertiary: Any? = null
}
