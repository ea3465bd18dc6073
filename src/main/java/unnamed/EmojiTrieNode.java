package unnamed;

import android.util.SparseArray;

/**
 * Node of the code point trie that finds emoji sequences: each child is keyed by the next code
 * point, and the node that ends a sequence holds its emoji.
 */
public final class EmojiTrieNode {
    public final SparseArray<EmojiTrieNode> children;
    public Rasterizer data;

    public EmojiTrieNode(int initialCapacity) {
        children = new SparseArray<>(initialCapacity);
    }

    /** Adds the code points start..end (inclusive) of emoji below this node. */
    public void put(Rasterizer emoji, int start, int end) {
        int codepoint = emoji.codepointAt(start);
        EmojiTrieNode node = children.get(codepoint);
        if (node == null) {
            node = new EmojiTrieNode(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.put(emoji, start + 1, end);
        } else {
            node.data = emoji;
        }
    }
}
