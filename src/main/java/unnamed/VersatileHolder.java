/*
 * Bundles unrelated behaviours behind one holder: the int kind, fixed at construction, tells which
 * type the public value field holds, and most methods cast value to the type they need, so calling
 * a method on a holder of another kind fails with ClassCastException. For IDEA, init(boolean, ...)
 * expands a key with ideaExpandKey. For the other direction it also rebuilds the schedule with
 * mulInverseIdea and negate16, and stores the 52 subkeys in value, which processBlock reads, so
 * init must come first. The GMAC methods work on a GmacHidr held in value. The static
 * parsePathData turns path text into command objects, using a second holder's float array as a
 * growable parameter buffer. Other methods adapt value to scrolling, layout, codec, certificate,
 * settings, timing and pointer-tracking interfaces.
 */
package unnamed;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import androidx.core.view.ViewConfigurationCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Holds one value whose meaning depends on {@code kind}; each kind only uses the members that fit its value. */
public final class VersatileHolder
	implements MacAlgorithm, BlockCipherAlgorithm, ConnectionFinder, FlingTarget, ChildBoundsCallback, SubscribableFlow,
	FusibleFlow, DataFlow, LongSource, SeekBar.OnSeekBarChangeListener, SideSelectionListener, LifecycleListener, CompressionListener
{

	/**
	 * Selects which type value holds and, in toString, reset and getAlgorithmName, which branch
	 * runs; it cannot change after construction.
	 */
	public final int kind;
	/**
	 * Public and mutable: init(boolean, ...) replaces it with a subkey array, and parsePathData
	 * replaces a holder's float array when it grows.
	 */
	public Object value;

	/**
	 * Gives kinds 2, 7, 8, 11 and 14 a ready-made value; every other kind starts with value null
	 * and needs it set later.
	 */
	public VersatileHolder(int kind) {
		this.kind = kind;
		switch (kind) {
			case 2 -> value = Placeholders.EMPTY;
			case 7 -> value = StateFlowFactory.create(Boolean.FALSE);
			// The third argument true makes the map keep access order, so iteration starts at the
			// least recently read or written entry.
			case 8 -> value = new LinkedHashMap<>(0, 0.75F, true);
			case 11 -> value = new EntryDeque();
			case 14 -> value = new LongKeyMap(null);
			default -> {
				value = null;
				((CryptoConstraints) CryptoRegistry.CURRENT.get()).getClass();
			}
		}
	}

	public VersatileHolder(int kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	public VersatileHolder(int kind, boolean unused) {
		this.kind = kind;
	}

	/**
	 * Kind 15 holds one InnerMatrix per config.count, all built from the same config; toString,
	 * copyMatrices and finishAll walk this array.
	 */
	public VersatileHolder(MatrixConfig config) {
		this.kind = 15;
		int count = config.count;
		value = new InnerMatrix[count];
		for (int i = 0; i < count; i++) {
			((InnerMatrix[]) value)[i] = new InnerMatrix(config);
		}
	}

	@Override
	public String toString() {
		// For kind 15 with two matrices the text is "\n[Inner Matrix 0 <first>,\nInner Matrix 1
		// <second>]"; the separator is left out after the last one.
		switch (kind) {
			case 15 -> {
				var matrices = (InnerMatrix[]) value;
				StringBuilder b = new StringBuilder("\n[");
				for (int i = 0; i < matrices.length; i++) {
					b.append("Inner Matrix ").append(i).append(" ").append(matrices[i].toString());
					if (i != matrices.length - 1) b.append(",\n");
				}
				b.append("]");
				return b.toString();
			}
			default -> {
				return super.toString();
			}
		}
	}


	/**
	 * The view is stored before the task is posted, so the IndexedTask, which receives this
	 * holder, can read it when it runs.
	 */
	public VersatileHolder(View view) {
		this.kind = 3;
		this.value = view;
		CommonUtils.post(new IndexedTask(7, this));
	}


	@Override
	public long longValue() {
		return ((LongHolder) value).value;
	}


	@Override
	public void start() {}

	@Override
	public void stop() {}


	@Override
	public boolean startFling(float velocity) {
		// A zero velocity returns false at once and leaves any running fling untouched.
		if (velocity == 0.0F) {
			return false;
		}
		// The running fling is stopped before the new one starts, so the new velocity replaces it
		// instead of mixing with it.
		stopFling();
		((NestedScrollView) value).fling((int) velocity);
		return true;
	}

	@Override
	public float getScrollFactor() {
		NestedScrollView view = (NestedScrollView) value;
		// Returns the platform's scaled vertical scroll factor for this view's context, with its
		// sign flipped.
		return -ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(view.getContext()), view.getContext());
	}

	@Override
	public void stopFling() {
		// A fling of zero velocity ends where the view stands, which stops the running one.
		((NestedScrollView) value).fling(0);
	}


	@Override
	public DataFlow fuse(ExecutionContext context, int capacity, OverflowStrategy overflow) {
		return FlowFusion.fuse(this, context, capacity, overflow);
	}

	@Override
	public Object collect(ValueCollector collector, ResumeHandle continuation) {
		((MutableValueFlow) value).collect(collector, continuation);
		// Reports suspension whatever the delegate's collect returned; the result of that call is
		// not used.
		return CoroutineMarker.COROUTINE_SUSPENDED;
	}

	@Override
	public DataFlow getUpstream() {
		return ((SubscribedFlow) value).upstream;
	}


	@Override
	public PooledConnection findConnection() {
		// Loops until the planner's call is canceled. Each pass takes a plan. A plan that is not
		// ready connects TCP, and tries TLS only when TCP gave neither a next plan nor an error. A
		// next plan goes to the front of deferredPlans and the loop retries. A ready or fully
		// connected plan returns handleSuccess. IOExceptions are gathered: the first is kept and
		// later ones are added to it as suppressed, and it is thrown once hasNext(null) reports no
		// more routes.
		try {
			IOException firstException = null;
			while (!((ConnectionPlanner) value).call.canceled) {
				try {
					ConnectionPlan plan = ((ConnectionPlanner) value).plan();
					if (!plan.isReady()) {
						ConnectResult result = plan.connectTcp();
						if (result.nextPlan == null && result.throwable == null) {
							result = plan.connectTlsEtc();
						}
						ConnectionPlan nextPlan = result.nextPlan;
						Throwable failure = result.throwable;
						if (failure != null) {
							// An IOException thrown here lands in the catch below and counts as
							// one failed attempt; any other Throwable skips it and reaches the
							// outer catch.
							throw failure;
						}
						if (nextPlan != null) {
							((ConnectionPlanner) value).deferredPlans.addFirst(nextPlan);
							continue;
						}
					}
					return plan.handleSuccess();
				} catch (IOException e) {
					if (firstException == null) {
						firstException = e;
					} else {
						firstException.addSuppressed(e);
					}
					if (!((ConnectionPlanner) value).hasNext(null)) {
						throw firstException;
					}
				}
			}
			Assertions.failIo("Canceled");
			return null;
		} catch (Throwable t) {
			// Rethrows whatever escaped, checked or not, without wrapping it.
			throw sneakyThrow(t);
		}
	}

	@Override
	public ConnectionPlanner getPlanner() {
		return (ConnectionPlanner) value;
	}


	/**
	 * Adds an entry, dropping the oldest one once 512 are kept
	 */
	public synchronized void addEntry(long messageKeyHint, Object response) {
		// Synchronized on this holder, like removeEntry, getEntry and clearAll, so the size check
		// and the append cannot interleave with them. With 512 entries present, the first is
		// dropped and the new one appended, leaving 512.
		EntryDeque entries = (EntryDeque) this.value;
		if (entries.size >= 512) {
			entries.removeFirst();
		}
		((EntryDeque) this.value).addLast(new KeyedEntry(messageKeyHint, response));
	}

	/**
	 * Removes the first entry with the given key and value
	 */
	public synchronized void removeEntry(long messageKeyHint, Object response) {
		// The position is counted while iterating because removal is done by index after the loop;
		// -1 marks no match. Keys compare with ==, values through Checks.areEqual, so two null
		// values match.
		Iterator iterator = ((EntryDeque) value).iterator();
		int index = 0;
		while (true) {
			if (!iterator.hasNext()) {
				index = -1;
				break;
			}
			KeyedEntry entry = (KeyedEntry) iterator.next();
			if (entry.key == messageKeyHint && Checks.areEqual(entry.value, response)) {
				break;
			}
			index++;
		}
		if (index >= 0) {
			((EntryDeque) value).removeAt(index);
		}
	}

	/**
	 * Removes the first entry with the given key and returns its value, or null if there is none
	 */
	public synchronized Object getEntry(long messageKeyHint) {
		Iterator iterator = ((EntryDeque) value).iterator();
		int index = 0;
		while (iterator.hasNext()) {
			if (((KeyedEntry) iterator.next()).key == messageKeyHint) {
				// Returns right after removing, so the iterator is never advanced over the changed
				// deque.
				return ((KeyedEntry) ((EntryDeque) value).removeAt(index)).value;
			}
			index++;
		}
		return null;
	}

	/**
	 * Removes all entries
	 */
	public synchronized void clearAll() {
		((EntryDeque) value).clear();
	}


	/**
	 * Clears every stored key that starts with "key_", then writes one string per map entry under
	 * a key built from "key_" and the map key, holding the button's name(). Removals and writes go
	 * through one editor and are committed together by apply, so keys for buttons missing from the
	 * new map disappear.
	 */
	public void saveMap(LinkedHashMap<Integer, GamepadButton> map) {

		SharedPreferences sharedPrefs = (SharedPreferences) this.value;

		SharedPreferences.Editor edit = sharedPrefs.edit();
		Set<String> keyByIndentifier = sharedPrefs.getAll().keySet();
		List<String> filteredKeys = new ArrayList<>();
		for (String key : keyByIndentifier) {
			if (key.startsWith("key_")) filteredKeys.add(key);
		}
		for (String key : filteredKeys) edit.remove(key);

		for (Map.Entry<Integer, GamepadButton> entry : map.entrySet()) {
			edit.putString(MessageFormatter.concat("key_", entry.getKey()), entry.getValue().name());
		}

		edit.apply();
	}


	/**
	 * Kind 26 builds a LongList from a copy of the array, sized to its length; a null array gives
	 * an empty list with room for 16.
	 */
	public VersatileHolder(long[] flowTimeline) {
		this.kind = 26;
		LongList list;
		if (flowTimeline != null) {
			long[] elements = Arrays.copyOf(flowTimeline, flowTimeline.length);
			list = new LongList(elements.length);
			// Appends at the list's current size. When the list is empty, 5 elements fit the
			// capacity of 5, so nothing grows and they are copied to slots 0 to 4.
			int insertAt = list.size;
			if (insertAt < 0) {
				ListErrors.indexOutOfBounds("");
				throw null;
			}
			if (elements.length != 0) {
				int required = elements.length + insertAt;
				long[] content = list.content;
				// Grows to the larger of the required size and one and a half times the old
				// capacity. Needing 10 slots with 4 in place gives max(10, 6) = 10.
				if (content.length < required) {
					list.content = Arrays.copyOf(content, Math.max(required, content.length * 3 / 2));
				}
				long[] target = list.content;
				int size = list.size;
				if (insertAt != size) {
					// Shifts the existing tail right by elements.length, which is only needed when
					// inserting before the end.
					ArrayUtils.copyInto(elements.length + insertAt, insertAt, size, target, target);
				}
				ArrayUtils.copyInto(insertAt, 0, elements.length, elements, target);
				list.size += elements.length;
			}
		} else {
			list = new LongList(16);
		}
		value = list;
	}


	@Override
	public void update(byte in) {
		// Adds one byte of associated data to the 16-byte block after checkStatus. When the block
		// fills, it is XORed into the running hash, the hash is multiplied by H, the position
		// returns to 0 and aadLength grows by 16.
		var g = (GmacHidr) value;
		g.checkStatus();
		byte[] block = g.aadBlock;
		var position = g.aadBlockPos;
		block[position] = in;
		if ((g.aadBlockPos = position + 1) == 16) {
			byte[] hash = g.aadHash;
			ByteArrays.xorInto(hash, block);
			g.multiplier.multiplyH(hash);
			g.aadBlockPos = 0;
			g.aadLength += 16L;
		}
	}

	@Override
	public void update(byte[] in, int inOff, int len) {
		((GmacHidr) value).processAad(inOff, len, in);
	}

	@Override
	public int getMacSize() {
		// The tag is 16 bytes, matching the 128-bit tag size that init(CipherParams) asks for.
		return 16;
	}

	@Override
	public void reset() {
		// Only kind 0 has GMAC state to reset; the other kinds do nothing here.
		switch (kind) {
			case 0 -> ((GmacHidr) value).resetState(true);
			default -> {
			}
		}
	}

	@Override
	public String getAlgorithmName() {
		switch (kind) {
			case 0 -> {
				// Appends "-GMAC" to the underlying cipher's name, so a cipher named X reports
				// "X-GMAC".
				return ((GmacHidr) value).cipher.getAlgorithmName() + "-GMAC";
			}
			default -> {
				return "IDEA";
			}
		}
	}

	@Override
	public void init(CipherParams params) {
		// Only IvParams is accepted, and it must wrap a KeyParam or the cast fails. The IV becomes
		// the nonce with a 128-bit tag, no extra associated text, and the first argument true.
		if (params instanceof IvParams ivParams) {
			byte[] iv = ivParams.iv;
			KeyParam keyParam = (KeyParam) ivParams.parameters;
			((GmacHidr) value).init(true, new AeadParams(keyParam, 128, iv, null));
			return;
		}
		Logger2.illegalArgument("GMAC requires ParametersWithIV");
	}

	@Override
	public int doFinal(byte[] out, int outOff) {

		try {

			return ((GmacHidr) value).doFinal(out, outOff);

		} catch (CipherTextException ex) {

			// A CipherTextException is handed to Assertions.fail; 0 is returned only if that call
			// comes back.
			Assertions.fail(ex);

			return 0;

		}

	}


	@Override
	public void init(boolean read, CipherParams params) {
		// With read true the expanded schedule is stored as it is. With read false the inverse
		// schedule below is built from it. Any parameter other than KeyParam is rejected through
		// Logger2.illegalArgument.
		if (params instanceof KeyParam keyParam) {
			byte[] userKey = keyParam.key;

			if (read) {
				value = ideaExpandKey(userKey);
				if ((Object) params instanceof CryptoPurpose) {
					Logger2.illegalArgument("params should not be CryptoServicePurpose");
				} else {
					((CryptoConstraints) CryptoRegistry.CURRENT.get()).getClass();
				}
			} else {
				// decryption key: inverted subkeys in reverse order
				int[] Z = ideaExpandKey(userKey);

				// The 52 subkeys are written from the end backwards. Each group of four gets
				// multiplicative inverses for its first and fourth subkeys and additive negations
				// for the middle two, and the two multiply-add subkeys are copied unchanged. The
				// count is 4 + 7 × (2 + 4) + 2 + 4 = 52.
				int[] key = new int[52];

				int p = 0;
				int q = 52;

				int k1 = Z[p++];
				int k2 = Z[p++];
				int k3 = Z[p++];
				int k4 = Z[p++];

				// The first group of four lands in slots 51 down to 48, with the negated middle
				// pair kept in order: slot 49 gets k2 and slot 50 gets k3.
				key[--q] = mulInverseIdea(k4);
				key[--q] = negate16(k3);
				key[--q] = negate16(k2);
				key[--q] = mulInverseIdea(k1);

				// Seven passes, each consuming six subkeys; together with the first group and the
				// final six, all 52 are read.
				for (int round = 1; round < 8; round++) {
					k1 = Z[p++];
					k2 = Z[p++];

					key[--q] = k2;
					key[--q] = k1;

					k1 = Z[p++];
					k2 = Z[p++];
					k3 = Z[p++];
					k4 = Z[p++];

					key[--q] = mulInverseIdea(k4);
					// In the middle rounds the two negated subkeys are placed in swapped order,
					// matching the swap of x1 and x2 that processBlock makes at the end of each
					// round.
					key[--q] = negate16(k2);
					key[--q] = negate16(k3);
					key[--q] = mulInverseIdea(k1);
				}

				k1 = Z[p++];
				k2 = Z[p++];

				key[--q] = k2;
				key[--q] = k1;

				k1 = Z[p++];
				k2 = Z[p++];
				k3 = Z[p++];
				k4 = Z[p++];

				key[--q] = mulInverseIdea(k4);
				key[--q] = negate16(k3);
				key[--q] = negate16(k2);
				key[--q] = mulInverseIdea(k1);

				value = key;

				if ((Object) params instanceof CryptoPurpose) {
					Logger2.illegalArgument("params should not be CryptoServicePurpose");
				} else {
					((CryptoConstraints) CryptoRegistry.CURRENT.get()).getClass();
				}
			}

		} else {
			Logger2.illegalArgument(MessageFormatter.concat("invalid parameter passed to IDEA init - ", params));
		}
	}

	@Override
	public int processBlock(int inOff, int outOff, byte[] in, byte[] out) {
		// Argument order is input offset, output offset, input array, output array. Value is null
		// until init runs, which leads to Logger2.illegalState. The block is 8 bytes read as four
		// big-endian 16-bit words; 8 rounds use 6 subkeys each and the output step uses the last
		// 4, 48 + 4 = 52.
		int[] subKey = (int[]) value;
		if (subKey != null) {
			if (inOff + 8 > in.length) // out of input bounds
			{
				ExceptionHelper.throwStringMessage("input buffer too short");
				return 0;
			}

			if (outOff + 8 > out.length) // out of output bounds
			{
				WindowUtils.outputTooShort("output buffer too short");
				return 0;
			}

			int x0 = getShort(inOff, in);
			int x1 = getShort(inOff + 2, in);
			int x2 = getShort(inOff + 4, in);
			int x3 = getShort(inOff + 6, in);

			int r = 8;
			int keyOff = 0;
			int t1;
			int t2;

			while (r > 0) {
				x0 = mulIdea(x0, subKey[keyOff++]);
				x1 += subKey[keyOff++];
				// The mask keeps the addition modulo 2^16; mulIdea masks its own result.
				x1 &= 0xffff;
				x2 += subKey[keyOff++];
				x2 &= 0xffff;
				x3 = mulIdea(x3, subKey[keyOff++]);

				t1 = mulIdea(x2 ^ x0, subKey[keyOff++]);
				t2 = mulIdea((x1 ^ x3) + t1 & 0xffff, subKey[keyOff++]);
				t1 = t1 + t2 & 0xffff;

				x0 ^= t2;
				x3 ^= t1;
				t1 ^= x1;
				// x1 and x2 change places at the end of every round; the output step writes x2
				// before x1 to undo the swap from the last round.
				x1 = x2 ^ t2;
				x2 = t1;

				r--;
			}

			putShort(mulIdea(x0, subKey[keyOff++]), outOff, out);
			// putShort keeps only the low 16 bits, so this unmasked sum still writes the value
			// modulo 2^16.
			putShort(x2 + subKey[keyOff++], outOff + 2, out); // NB: Order
			putShort(x1 + subKey[keyOff++], outOff + 4, out); // "
			putShort(mulIdea(x3, subKey[keyOff++]), outOff + 6, out);

			return 8;
		} else {
			Logger2.illegalState("IDEA engine not initialised");

			return 0;
		}
	}

	@Override
	public int getBlockSize() {
		return 8;
	}


	/**
	 * Kind 27 stores an EventBus with the default friction and a coefficient that scales with
	 * screen density. For example, a density of 2.0 gives 2 × 386.0878 × 160 × 0.84 ≈ 103,780.
	 */
	public VersatileHolder(DensityProvider context) {
		kind = 27;
		var friction = ScrollFriction.DEFAULT;
		var drawPath = new EventBus();
		drawPath.friction = friction;
		var density = context.getDensity();
		var scale = DecelerationRate.DEFAULT;
		// gravity in inches per second squared, 160 dpi baseline, 0.84 inflexion
		var mpP = density * 386.0878F * 160.0F * 0.84F;
		drawPath.physicalCoefficient = mpP;
		value = drawPath;
	}


	@Override
	public int getChildStart(View child) {
		// Margins count as part of the child: the start is the decorated top minus the top margin,
		// and the end is the decorated bottom plus the bottom margin.
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
		int viewStart = ((RecyclerView.LayoutManager) value).getDecoratedTop(child) - layoutParams.topMargin;
		return viewStart;
	}

	@Override
	public int getChildEnd(View child) {
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
		int viewEnd = ((RecyclerView.LayoutManager) value).getDecoratedBottom(child) + layoutParams.bottomMargin;
		return viewEnd;
	}

	@Override
	public View getChildAt(int index) {
		return ((RecyclerView.LayoutManager) value).getChildAt(index);
	}

	@Override
	public int getParentStart() {
		// The parent's usable range lies between its paddings. With height 1000, top padding 20
		// and bottom padding 30 it runs from 20 to 970.
		return ((RecyclerView.LayoutManager) value).getPaddingTop();
	}

	@Override
	public int getParentEnd() {
		return ((RecyclerView.LayoutManager) value).getHeight() - ((RecyclerView.LayoutManager) value).getPaddingBottom();
	}


	// The touch sense is stored and applied once the drag ends (below), not while it moves.
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		ContentValues values = new ContentValues();
		values.put("touch_sense", seekBar.getProgress());

		var panelController = (PanelController) value;

		var opt = (StreamOverlay) panelController.owner;
		var sr = opt.getDatabase();
		// The row id must be a Long for this cast. The value is written to the database before the
		// sensitivity handler receives it.
		sr.update((Long) panelController.rowId, values);
		opt.getSensitivityHandler().apply(seekBar.getProgress());

	}


	@Override
	public Object collectWith(EmissionHandler handler, CoroutineFrame frame) {
		// Wraps the handler in a ForwardingHandler and collects from the held SubscribedFlow with
		// it.
		return ((SubscribedFlow) value).collectWith(new ForwardingHandler(handler, null, 0), frame);
	}


	@Override
	public void selected() {
		((SideSelector) value).select(Side.RIGHT);
	}


	public void releaseOutput(OutputBuffer buffer) {
		ConnectionSession renderer = (ConnectionSession) this.value;
		// The codec generation, target and codec are all read under the renderer's lock, so they
		// come from one consistent moment.
		synchronized (renderer.lock) {
			long generation = renderer.codecGeneration;
			RenderTarget target = renderer.outputTarget;
			target.getClass();
			// A buffer from an older codec generation is left alone. A current-generation buffer
			// takes the same release call whether its target changed or not.
			ReleaseDecision decision = buffer.codecGeneration != generation
					? ReleaseDecision.REJECT_STALE_CODEC
					: !Checks.areEqual(buffer.target, target)
							? ReleaseDecision.DROP_SAME_CODEC_STALE_TARGET
							: ReleaseDecision.RENDER;
			if (decision != ReleaseDecision.REJECT_STALE_CODEC) {
				try {
					MediaCodec codec = renderer.codec;
					if (codec != null) {
						codec.releaseOutputBuffer(buffer.index, false);
					}
					return;
				} catch (RuntimeException e) {
					// An IllegalStateException is rethrown as it is; any other RuntimeException is
					// wrapped in one that keeps it as the cause.
					IllegalStateException stateException = e instanceof IllegalStateException ? (IllegalStateException) e : null;
					throw stateException == null
							? new IllegalStateException("Active codec output release failed; decoder reset required", e)
							: stateException;
				}
			}
		}
	}

	public X509Certificate toX509Certificate(CertificateHolder holder) {
		try {
			// Value is another holder whose own value is the Provider. The certificate is
			// re-encoded and parsed as X.509 through that provider.
			return (X509Certificate) CertificateFactory.getInstance("X.509", (Provider) ((VersatileHolder) value).value)
					.generateCertificate(new ByteArrayInputStream(holder.certificate.getEncoded()));
		} catch (Throwable e) {
			// IOException and NoSuchProviderException become library errors carrying the original
			// as underlyingCause; anything else is rethrown unchanged.
			if (e instanceof IOException ioException) {
				CertificateParseError error = new CertificateParseError(
						MessageFormatter.concat("exception parsing certificate: ", ioException.getMessage()));
				error.underlyingCause = ioException;
				throw sneakyThrow(error);
			}
			if (e instanceof NoSuchProviderException providerException) {
				ProviderLookupError error = new ProviderLookupError("cannot find required provider:" + providerException.getMessage());
				error.underlyingCause = providerException;
				throw sneakyThrow(error);
			}
			throw sneakyThrow(e);
		}
	}

	public SettingsData parseSettings(JSONObject json) {
		try {
			// JSONObject.getInt throws when "settings_version" is missing or not a number, and the
			// catch below rethrows that unchecked.
			var settingsVersion = json.getInt("settings_version");

			SettingsTransform settingsJsonTransform;
			// Only version 3 has its own transform; any other version is logged and falls back to
			// the default transform.
			if (settingsVersion == 3) {
				settingsJsonTransform = new SettingsV3Transform(7);
			} else {
				Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", null);
				settingsJsonTransform = new DefaultSettingsTransform(9);
			}

			TimeProvider identityManager = (TimeProvider) value;
			var transformed = settingsJsonTransform.buildFromJson(identityManager, json);

			return transformed;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/** Deadline in monotonic nanoseconds, saturating at {@link Long#MAX_VALUE}. */
	public long deadlineNanos(long value) {
		if (value < 0) {
			value = 0L;
		}
		var valueNanos = TimeUnit.MILLISECONDS.toNanos(value);
		long monotonicTime = ((Number) ((GestureDetector2) this.value).invoke()).longValue();
		if (Long.MAX_VALUE - monotonicTime < valueNanos) return Long.MAX_VALUE;
		return monotonicTime + valueNanos;
	}

	/** Milliseconds left until the given monotonic nanosecond deadline, rounded up. */
	public Long remainingMillis(Long t) {
		long now = ((Number) ((GestureDetector2) value).invoke()).longValue();
		long rem = t - now;
		if (rem <= 0) {
			return 0L;
		}
		return (rem + 999_999L) / 1_000_000L;
	}

	private final void doNothing() {}

	/**
	 * Copies 256 cells of each of this holder's matrices into the matching matrix of the argument.
	 * The argument must have at least as many matrices, and the copy goes from this holder to the
	 * other.
	 */
	public void copyMatrices(VersatileHolder otherIdeaEngine) {
		for (int i = 0; i < ((InnerMatrix[]) value).length; i++) {
			InnerMatrix current = ((InnerMatrix[]) value)[i];
			InnerMatrix other = ((InnerMatrix[]) otherIdeaEngine.value)[i];
			System.arraycopy((int[]) current.cells, 0, (int[]) other.cells, 0, 256);
		}
	}

	/**
	 * Obj2.value must be a float[] of length at least 1. It serves as a reusable parameter buffer
	 * and is replaced by a larger array as it fills. Each command letter is followed by numbers
	 * that are parsed in place without creating substrings, and each full group of numbers becomes
	 * one node in the returned list.
	 */
	public static ArrayList parsePathData(VersatileHolder obj2, String pathData) {

		var result = new ArrayList();

		var start = 0;
		var end = pathData.length();

		var index = start;

		// skip leading spaces
		while (index < end && pathData.charAt(index) <= 32) {

			index++;

		}

		// skip trailing spaces
		while (end > index && pathData.charAt(end - 1) <= 32) {

			end--;

		}

		// Reset for every command that takes parameters; z and Z leave it unchanged but do not use
		// it.
		var parameterCount = 0;

		while (index < end) {

			// find the next command letter; 'e' belongs to numbers, not to commands
			char command;
			int next;

			while (true) {

				next = index + 1;
				command = pathData.charAt(index);
				// Or-ing with 0x20 lowercases an ASCII letter ('M' becomes 'm'). The product is at
				// most zero only when the result lies between 'a' and 'z'.
				int lower = command | 0x20;
				if ((lower - 'z') * (lower - 'a') <= 0 && lower != 'e') {
					break;
				}
				// When no letter appears before the end, the scan gives '\0' and parsing stops, so
				// trailing numbers with no command are dropped.
				if (next >= end) { // End
					command = '\0';
					break;
				}
				index = next;
			}

			if (command == '\0') {

				break;

			}

			// Z takes no parameters, so no numbers are read for it.
			if ((command | 0x20) != 'z') {

				parameterCount = 0;

				while (true) {

					// the parameters may start after spaces
					if (next < end && pathData.charAt(next) <= 32) {
						next++;
						continue;
					}

					float[] powersOfTen = CommonUtils.FLOAT_POWERS_OF_TEN;

					// parsed number: end index in the high 32 bits, float bits in the low 32 bits
					long parsed;
					parse:
					{
						// At the end of the text the number is NaN, which ends the parameter loop.
						if (next == end) {
							parsed = Float.floatToRawIntBits(Float.NaN) & 0xffffffffL | (long) next << 32;
							break parse;
						}

						char ch = pathData.charAt(next);
						// Only '-' is taken as a sign. A leading '+' is read as a non-digit, so it
						// gives zero digits and NaN, which stops the parameters for this command.
						boolean negative = ch == '-';
						int digitsStart;
						if (negative) {
							digitsStart = next + 1;
							if (digitsStart == end) {
								parsed = (long) digitsStart << 32 | Float.floatToRawIntBits(Float.NaN) & 0xffffffffL;
								break parse;
							}
							ch = pathData.charAt(digitsStart);
							// After '-' a digit or '.' must follow; otherwise NaN is returned at
							// that position.
							if ((char) (ch - '0') >= 10 && ch != '.') {
								parsed = (long) digitsStart << 32 | Float.floatToRawIntBits(Float.NaN) & 0xffffffffL;
								break parse;
							}
						} else {
							digitsStart = next;
						}

						int textLength = pathData.length();
						long signBits = 0L;
						int integerEnd = digitsStart;
						long significand = 0L;

						while (integerEnd != end) {
							int digit = ch - '0';
							// Casting to char turns a character below '0' into a large value, so
							// one comparison rejects anything outside '0' to '9'.
							if ((char) digit >= 10) {
								break;
							}
							significand = significand * 10L + digit;
							if (++integerEnd < textLength) {
								ch = pathData.charAt(integerEnd);
								continue;
							}
							// '\0' marks that the text ended inside the integer part.
							ch = '\0';
						}

						int digitCount = integerEnd - digitsStart;
						int fractionStart;
						int position;
						int exponent;

						// For "12.5" the integer part gives significand 12 and two digits; the
						// fraction below turns that into significand 125, exponent −1 and
						// digitCount 3.
						if (integerEnd != end && ch == '.') {
							fractionStart = integerEnd + 1;

							// four fraction digits at a time while enough characters remain
							for (position = fractionStart; end - position >= 4; position += 4) {
								long chars = pathData.charAt(position) | (long) pathData.charAt(position + 1) << 16
										| (long) pathData.charAt(position + 2) << 32 | (long) pathData.charAt(position + 3) << 48;
								long offset = chars - 13511005043687472L;
								int fourDigits;
								if (((chars + 19703549022044230L | offset) & ~0x7f007f007f007fL) != 0L) {
									fourDigits = -1;
								} else {
									fourDigits = (int) (offset * 281475406208040961L >>> 48);
								}
								// A negative value means one of the four characters is not a
								// digit; the loop below then takes the remaining digits one at a
								// time.
								if (fourDigits < 0) {
									break;
								}
								significand = significand * 10000L + fourDigits;
							}

							char fractionChar = 0;
							boolean hasChar;
							if (position < textLength) {
								fractionChar = pathData.charAt(position);
								hasChar = true;
							} else {
								hasChar = false;
							}

							while (true) {
								if (hasChar) {
									if (position != end) {
										int digit = fractionChar - '0';
										if ((char) digit < 10) {
											significand = significand * 10L + digit;
											if (++position < textLength) {
												fractionChar = pathData.charAt(position);
												hasChar = true;
												continue;
											}
											hasChar = false;
											continue;
										}
									}
									// The exponent is minus the number of fraction digits read,
									// and digitCount grows by the same amount.
									exponent = fractionStart - position;
									digitCount -= exponent;
									ch = fractionChar;
									break;
								}
								fractionChar = '\0';
								hasChar = true;
							}
						} else {
							fractionStart = integerEnd;
							position = fractionStart;
							exponent = 0;
						}

						// With no digits at all, as in "." or "-.", the number is NaN at the
						// current position.
						if (digitCount != 0) {
							int numberEnd;
							int explicitExponent;

							// An 'e' or 'E' starts an exponent with an optional sign. Its digits
							// stop growing the value once it reaches 1024, so very long exponents
							// cannot overflow the int. "1e5" gives an explicit exponent of 5.
							if ((ch | 0x20) == 'e') {
								numberEnd = position + 1;
								char exponentSign;
								if (numberEnd < textLength) {
									exponentSign = pathData.charAt(numberEnd);
								} else {
									exponentSign = '\0';
								}
								boolean exponentNegative = exponentSign == '-';
								if (exponentNegative || exponentSign == '+') {
									numberEnd = position + 2;
								}
								int exponentDigit = pathData.charAt(numberEnd);
								explicitExponent = 0;
								while (numberEnd != end) {
									exponentDigit -= '0';
									if ((char) exponentDigit >= 10) {
										break;
									}
									if (explicitExponent < 1024) {
										explicitExponent = explicitExponent * 10 + exponentDigit;
									}
									exponentDigit = ++numberEnd < textLength ? pathData.charAt(numberEnd) : 0;
								}
								if (exponentNegative) {
									explicitExponent = -explicitExponent;
								}
								exponent += explicitExponent;
							} else {
								numberEnd = position;
								explicitExponent = 0;
							}

							boolean truncated;
							// More than 19 digits may not fit a long. Leading zeros are counted
							// off first, and only if too many digits remain is the significand
							// rebuilt.
							if (digitCount > 19) {
								// leading zeros are not significant
								char zeroChar = pathData.charAt(digitsStart);
								int scan = digitsStart;
								while (numberEnd != end && (zeroChar == '0' || zeroChar == '.')) {
									if (zeroChar == '0') {
										digitCount--;
									}
									scan++;
									if (scan < textLength) {
										zeroChar = pathData.charAt(scan);
									} else {
										zeroChar = '\0';
									}
								}

								if (digitCount > 19) {
									// keep the leading digits below 10^18, the rest only moves the exponent
									char digitChar = pathData.charAt(digitsStart);
									significand = 0L;
									while (digitsStart != integerEnd && Long.compareUnsigned(significand, 1000000000000000000L) < 0) {
										significand = significand * 10L + (digitChar - '0');
										digitChar = ++digitsStart < textLength ? pathData.charAt(digitsStart) : '\0';
									}
									if (Long.compareUnsigned(significand, 1000000000000000000L) >= 0) {
										exponent = integerEnd - digitsStart + explicitExponent;
									} else {
										char fractionDigit = pathData.charAt(fractionStart);
										int fractionIndex = fractionStart;
										while (fractionIndex != position && Long.compareUnsigned(significand, 1000000000000000000L) < 0) {
											significand = significand * 10L + (fractionDigit - '0');
											fractionIndex++;
											fractionDigit = fractionIndex < textLength ? pathData.charAt(fractionIndex) : '\0';
										}
										exponent = fractionStart - fractionIndex + explicitExponent;
									}
									// Marking the value truncated keeps it off the exact fast path
									// below.
									truncated = true;
								} else {
									truncated = false;
								}
							} else {
								truncated = false;
							}

							long endBits;
							int floatBits;
							// A significand up to 2^24 is exact in a float, and the exponent is
							// between −10 and 10, so one multiply or divide finishes the value.
							// For "12.5" that is 125 divided by the table entry for exponent 1.
							if (-10 <= exponent && exponent < 11 && !truncated && Long.compareUnsigned(significand, 16777216L) <= 0) {
								// the significand is exact in a float, so one scaling step is enough
								float mantissaValue = significand;
								float scaled;
								if (exponent < 0) {
									scaled = mantissaValue / powersOfTen[-exponent];
								} else {
									scaled = mantissaValue * powersOfTen[exponent];
								}
								if (negative) {
									scaled = -scaled;
								}
								endBits = (long) numberEnd << 32;
								floatBits = Float.floatToRawIntBits(scaled);
							} else if (significand == 0L) {
								endBits = (long) numberEnd << 32;
								// A zero significand keeps its sign, so "-0" gives −0.0.
								floatBits = Float.floatToRawIntBits(negative ? -0.0F : 0.0F);
							} else if (-126 <= exponent && exponent < 128) {
								// multiply by the 64-bit mantissa of the power of ten and round to a double
								long factor = CommonUtils.POWER_OF_TEN_MANTISSAS[exponent + 325];
								int leadingZeros = Long.numberOfLeadingZeros(significand);
								long normalized = significand << leadingZeros;
								long normalizedLow = normalized & 0xffffffffL;
								long normalizedHigh = normalized >>> 32;
								long factorLow = factor & 0xffffffffL;
								long factorHigh = factor >>> 32;
								long cross = factorHigh * normalizedLow;
								long product = normalizedHigh * factorHigh
										+ (normalizedHigh * factorLow + (normalizedLow * factorLow >>> 32) + (cross & 0xffffffffL) >>> 32)
										+ (cross >>> 32);
								int upperBit = (int) (product >>> 63);
								long mantissa = product >>> upperBit + 9;
								int shift = leadingZeros + (upperBit ^ 1);
								long lowBits = product & 0x1ffL;
								// When the low bits cannot decide the rounding, the text is parsed
								// with Float.parseFloat instead.
								if (lowBits != 511L && (lowBits != 0L || (3L & mantissa) != 1L)) {
									long rounded = mantissa + 1L >>> 1;
									// If rounding overflows the mantissa, it is reset to its
									// lowest value and the exponent goes up by one.
									if (rounded >= 9007199254740992L) {
										shift--;
										rounded = 4503599627370496L;
									}
									long fraction = rounded & ~0x10000000000000L;
									long biasedExponent = (exponent * 217706L >> 16) + 1087L - shift;
									if (biasedExponent >= 1L && biasedExponent <= 2046L) {
										long bits = biasedExponent << 52 | fraction;
										if (negative) {
											signBits = Long.MIN_VALUE;
										}
										// The value is built as a double and then narrowed to
										// float.
										float parsedFloat = (float) Double.longBitsToDouble(bits | signBits);
										endBits = (long) numberEnd << 32;
										floatBits = Float.floatToRawIntBits(parsedFloat);
									} else {
										float parsedFloat = Float.parseFloat(pathData.substring(next, numberEnd));
										endBits = (long) numberEnd << 32;
										floatBits = Float.floatToRawIntBits(parsedFloat);
									}
								} else {
									float parsedFloat = Float.parseFloat(pathData.substring(next, numberEnd));
									endBits = (long) numberEnd << 32;
									floatBits = Float.floatToRawIntBits(parsedFloat);
								}
							} else {
								// Exponents outside this range go through Float.parseFloat on the
								// text from next to numberEnd, sign included.
								float parsedFloat = Float.parseFloat(pathData.substring(next, numberEnd));
								endBits = (long) numberEnd << 32;
								floatBits = Float.floatToRawIntBits(parsedFloat);
							}
							// The end index goes into the high half and the float bits into the
							// low half, so both are returned in one long.
							parsed = endBits | floatBits & 0xffffffffL;
						} else {
							parsed = (long) position << 32 | Float.floatToRawIntBits(Float.NaN) & 0xffffffffL;
						}
					}

					next = (int) (parsed >>> 32);
					float parameter = Float.intBitsToFloat((int) (parsed & 0xffffffffL));

					// NaN values are not stored. The buffer doubles as soon as it is full, so the
					// next write always has room: a buffer of 4 becomes 8 after its fourth value.
					if (!Float.isNaN(parameter)) {
						float[] parameters = (float[]) obj2.value;
						parameters[parameterCount++] = parameter;
						if (parameterCount >= parameters.length) {
							float[] grown = new float[parameterCount * 2];
							System.arraycopy(parameters, 0, grown, 0, parameters.length);
							obj2.value = grown;
						}
					}

					// other parameters may be separated by the comma
					while (next < end && pathData.charAt(next) == ',') {

						next++;

					}

					// Stop at the end or at invalid parameter data
					if (next >= end || Float.isNaN(parameter)) {
						break;
					}
				}
			}

			// Parsing resumes at the first character the parameters did not use, which the command
			// scan then checks for a letter.
			index = next;

			float[] parameters = (float[]) obj2.value;

			// Each full group of parameters gives one node, and leftover numbers are ignored. "L 1
			// 2 3" has three numbers, giving one PathLineTo(1, 2). For m and M the first pair is a
			// move and later pairs are lines of the same kind.
			switch (command) {
				case 'z', 'Z' -> result.add(PathClose.INSTANCE);
				case 'm' -> {
					var optimalParameterCount = parameterCount - 2;

					if (optimalParameterCount >= 0) {
						result.add(new PathRelativeMoveTo(parameters[0], parameters[1]));

						for (int i = 2; i <= optimalParameterCount; i += 2) {

							result.add(new PathRelativeLineTo(parameters[i], parameters[i + 1]));

						}

					}

				}

				case 'M' -> {

					var optimalParameterCount = parameterCount - 2;

					if (optimalParameterCount >= 0) {

						result.add(new MoveToCommand(parameters[0], parameters[1]));

						for (int i = 2; i <= optimalParameterCount; i += 2) {

							result.add(new PathLineTo(parameters[i], parameters[i + 1]));

						}

					}

				}

				case 'l' -> {

					var optimalParameterCount = parameterCount - 2;

					for (int i = 0; i <= optimalParameterCount; i += 2) {

						result.add(new PathRelativeLineTo(parameters[i], parameters[i + 1]));

					}

				}

				case 'L' -> {

					var optimalParameterCount = parameterCount - 2;

					for (int i = 0; i <= optimalParameterCount; i += 2) {

						result.add(new PathLineTo(parameters[i], parameters[i + 1]));

					}

				}

				case 'h' -> {

					var optimalParameterCount = parameterCount - 1;

					for (int i = 0; i <= optimalParameterCount; i++) {

						result.add(new PathRelativeHorizontalTo(parameters[i]));

					}

				}

				case 'H' -> {

					var optimalParameterCount = parameterCount - 1;

					for (int i = 0; i <= optimalParameterCount; i++) {

						result.add(new PathHorizontalTo(parameters[i]));

					}

				}

				case 'v' -> {

					var optimalParameterCount = parameterCount - 1;

					for (int i = 0; i <= optimalParameterCount; i++) {

						result.add(new PathRelativeVerticalTo((float) parameters[i]));

					}

				}

				case 'V' -> {

					var optimalParameterCount = parameterCount - 1;

					for (int i = 0; i <= optimalParameterCount; i++) {

						result.add(new PathVerticalTo((float) parameters[i]));

					}

				}

				case 'c' -> {

					var optimalParameterCount = parameterCount - 6;

					for (int i = 0; i <= optimalParameterCount; i += 6) {

						result.add(new PathRelativeCurveTo(parameters[i], parameters[i + 1], parameters[i + 2], parameters[i + 3], parameters[i + 4], parameters[i + 5]));

					}

				}

				case 'C' -> {

					var optimalParameterCount = parameterCount - 6;

					for (int i = 0; i <= optimalParameterCount; i += 6) {

						result.add(new PathCurveTo(parameters[i], parameters[i + 1], parameters[i + 2], parameters[i + 3], parameters[i + 4], parameters[i + 5]));

					}

				}

				case 's' -> {

					var optimalParameterCount = parameterCount - 4;

					for (int i = 0; i <= optimalParameterCount; i += 4) {

						result.add(new PathRelativeReflectiveCurveTo(parameters[i], parameters[i + 1], parameters[i + 2], parameters[i + 3]));

					}

				}

				case 'S' -> {

					var optimalParameterCount = parameterCount - 4;

					for (int i = 0; i <= optimalParameterCount; i += 4) {

						result.add(new PathReflectiveCurveTo(parameters[i], parameters[i + 1], parameters[i + 2], parameters[i + 3]));

					}

				}

				case 'q' -> {

					var optimalParameterCount = parameterCount - 4;

					for (int i = 0; i <= optimalParameterCount; i += 4) {

						result.add(new PathRelativeQuadTo(parameters[i], parameters[i + 1], parameters[i + 2], parameters[i + 3]));

					}

				}

				case 'Q' -> {

					var optimalParameterCount = parameterCount - 4;

					for (int i = 0; i <= optimalParameterCount; i += 4) {

						result.add(new PathQuadTo(parameters[i], parameters[i + 1], parameters[i + 2], parameters[i + 3]));

					}

				}

				case 't' -> {

					var optimalParameterCount = parameterCount - 2;

					for (int i = 0; i <= optimalParameterCount; i += 2) {

						result.add(new PathRelativeReflectiveQuadTo(parameters[i], parameters[i + 1]));

					}

				}

				case 'T' -> {

					var optimalParameterCount = parameterCount - 2;

					for (int i = 0; i <= optimalParameterCount; i += 2) {

						result.add(new PathReflectiveQuadTo(parameters[i], parameters[i + 1]));

					}

				}

				case 'a' -> {

					var optimalParameterCount = parameterCount - 7;

					for (int i = 0; i <= optimalParameterCount; i += 7) {

						// The two flag parameters are true for any nonzero value.
						result.add(new PathRelativeArcTo(parameters[i], parameters[i + 1], parameters[i + 2], Float.compare(parameters[i + 3], (float) 0.0) != 0, Float.compare(parameters[i + 4], (float) 0.0) != 0, parameters[i + 5], parameters[i + 6]));

					}

				}

				case 'A' -> {

					var optimalParameterCount = parameterCount - 7;

					for (int i = 0; i <= optimalParameterCount; i += 7) {

						result.add(new PathArcTo(parameters[i], parameters[i + 1], parameters[i + 2], Float.compare(parameters[i + 3], (float) 0.0) != 0, Float.compare(parameters[i + 4], (float) 0.0) != 0, parameters[i + 5], parameters[i + 6]));

					}

				}

				// Any other letter, such as 'x', throws. 'e' and 'E' never reach here, because the
				// command scan skips them.
				default -> throw new IllegalArgumentException("Unknown command for: " + command);

			}

		}

		return result;

	}

	@Override
	public void resetCompressBuffer(int v) {}

	/**
	 * A key shorter than 16 bytes is copied into the end of a zeroed 16-byte array, so an 8-byte
	 * key fills bytes 8 to 15. Only the first 16 bytes of a longer key are read.
	 */
	public static int[] ideaExpandKey(byte in[]) {
		int[] key = new int[52];

		if (in.length < 16) {
			byte[] tmp = new byte[16];

			System.arraycopy(in, 0, tmp, tmp.length - in.length, in.length);

			in = tmp;
		}

		for (int i = 0; i != 8; i++) {
			key[i] = getShort(i * 2, in);
		}

		// Each later subkey joins the low 7 bits of one earlier word, shifted up 9, with the top 9
		// bits of the next one. The last two slots of each group of eight reach back 14 or 15
		// places, so the bits come from the same preceding group.
		for (int i = 8; i != 52; i++) {
			if ((i & 7) < 6) {
				key[i] = ((key[i - 7] & 127) << 9 | key[i - 6] >> 7) & 0xffff;
			} else if ((i & 7) == 6) {
				key[i] = ((key[i - 7] & 127) << 9 | key[i - 14] >> 7) & 0xffff;
			} else {
				key[i] = ((key[i - 15] & 127) << 9 | key[i - 14] >> 7) & 0xffff;
			}
		}

		return key;
	}

	/** Multiplication modulo 2^16 + 1, where 0 stands for 2^16. */
	public static int mulIdea(int x, int y) {
		long     t16 = 0x10001L;
		int		 result;

		// A zero operand stands for 2^16, so the result is 65537 minus the other operand. For
		// example x = 0 and y = 1 gives 65536, masked to 0.
		if (x == 0) {
			result = (int)(t16 - (long)y);
		} else if	(y == 0) {
			result = (int)(t16 - (long)x);
		} else {
			long   t32 = (long)x * y;
			x = (int)(t32 & 0xffff);
			y = (int)(t32 >>> 16);

			// Subtracting the high half from the low half reduces modulo 65537, with 1 added back
			// when that borrows. For 256 × 256 = 65536 the low half is 0 and the high half 1,
			// giving −1 + 1 = 0, which stands for 65536.
			result = (x - y) + ((x < y) ? 1 : 0);
		}

		return result & 0xffff;
	}

	/** Multiplicative inverse modulo 2^16 + 1. */
	public static int mulInverseIdea(int x) {
		// 0 and 1 are their own inverses. Larger values run the extended Euclidean steps with
		// 16-bit masking. For 2: 65537 / 2 = 32768 with remainder 1, so the result is 1 − 32768
		// masked, which is 32769, and 2 × 32769 = 65538 ≡ 1.
		if (x < 2) {
			return x;
		} else {
			int t16 = 1, y = (int)(0x10001 / x), t = (int)(0x10001 % x);

			while(t != 1) {
				int q = x / t;
				x = x % t;

				t16 = q * y + t16 & 0xffff;
				if (x == 1) {
					return t16;
				}

				q = t / x;
				t = t % x;
				y = q * t16 + y & 0xffff;
			}

			return 1 - y & 0xffff;
		}
	}

	public static int negate16(int x) {
		// Gives the additive inverse modulo 2^16: 1 becomes 65535 and 0 stays 0.
		return (0 - x) & 0xffff;
	}

	public static void putShort(int x, int offSet, byte block[]) {
		// Writes big-endian and keeps only the low 16 bits of x.
		block[offSet] = (byte)(x >>> 8);
		block[offSet + 1] = (byte)(x);
	}

	public static int getShort(int offSet, byte block[]) {
		// Reads big-endian, with masks that drop sign extension; bytes 0x12 and 0x34 give 0x1234.
		return ((block[offSet] << 8) & 0xff00) + (block[offSet + 1] & 0xff);
	}

	public void finishAll() {
		// Calls finish on every matrix in array order.
		for (int i = 0 ; i < ((InnerMatrix[]) value).length ; i++) {
			((InnerMatrix[]) value)[i].finish();
		}
	}

	/**
	 * Value maps pointer ids to snapshots of pointers still down. Each update becomes a
	 * PointerChange whose previous uptime and position come from the snapshot, converted from
	 * screen to local coordinates, or from the update itself for a new pointer. The previous down
	 * state is false in that case. The snapshot is read before it is replaced, and a pointer going
	 * up is removed so its next press starts fresh.
	 */
	public TaggedHolder applyUpdates(PendingKeys params, PositionMapper mod) {
		LongKeyMap current = (LongKeyMap) value;

		List pointers = (List) params.pointers;
		LongKeyMap newState = new LongKeyMap(pointers.size());
		int n = pointers.size();

		for (int idx = 0; idx < n; idx++) {
			var update = (PointerEventData) pointers.get(idx);
			long appId = update.id;

			// a pointer that was already down keeps its previous uptime and position
			PointerSnapshot existing = (PointerSnapshot) current.get(appId);
			long prevFromWeb;
			long prevTypeId;
			boolean persisted;
			if (existing == null) {
				prevFromWeb = update.uptime;
				prevTypeId = update.position;
				persisted = false;
			} else {
				prevFromWeb = existing.uptime;
				persisted = existing.down;
				prevTypeId = mod.screenToLocal(existing.positionOnScreen);
			}

			newState.put(update.id, new PointerChange(update.id, update.uptime, update.position, update.down, update.pressure, prevFromWeb,
							prevTypeId, persisted, update.type, update.historical, update.scrollDelta, update.originalEventPosition));

			if (update.down) {
				current.put(appId, new PointerSnapshot(update.uptime, update.positionOnScreen, update.down));
			} else {
				current.remove(appId);
			}

		}

		// The new map is returned together with the tag 6 and the original params.
		return new TaggedHolder(newState, 6, params);
	}

	/**
	 * The unchecked cast to the type parameter is erased, so checked exceptions pass through
	 * without being declared. It never returns normally, and its return type lets callers write
	 * "throw sneakyThrow(t)".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
