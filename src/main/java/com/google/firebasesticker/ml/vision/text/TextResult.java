/*
 * Turns recognized text blocks into a tree of components, each carrying text, a bounding box and
 * corner points. It concatenates the text of the blocks into one string. The SparseArray
 * constructor walks the blocks in key order and builds a BlockComponent for each one. Each block
 * builds LineComponents for its Line children, and each line builds ElementComponents for its
 * Element children. The second constructor builds the same tree from values supplied by the
 * caller.
 */
package com.google.firebasesticker.ml.vision.text;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.vision.text.Element;
import com.google.android.gms.vision.text.Line;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextResult {
	private final String text;
	private final List<BlockComponent> blocks = new ArrayList<>();
	
	/**
	 * Blocks are separated by one newline each, so three blocks "A", "B" and "C" give "A\nB\nC".
	 * Null entries in the SparseArray are skipped entirely.
	 */
	public TextResult(SparseArray<TextBlock> textBlocks) {
		final StringBuilder textBuilder = new StringBuilder();
		for (int i = 0; i < textBlocks.size(); ++i) {
			// keyAt(i) walks the keys in ascending order, so block order follows the SparseArray
			// keys rather than insertion order.
			final TextBlock textBlock = textBlocks.get(textBlocks.keyAt(i));
			if (textBlock != null) {
				final BlockComponent block = new BlockComponent(textBlock);
				blocks.add(block);
				// A newline is added only once some text already exists. For blocks whose values
				// are null, "X", then null again, the result is "X" followed by one newline,
				// because the last block still adds its separator but no text.
				if (textBuilder.length() != 0) {
					textBuilder.append("\n");
				}
				// A block with a null value is still kept in blocks, but it adds no text of its
				// own.
				if (textBlock.getValue() != null) {
					textBuilder.append(block.getText());
				}
			}
		}
		
		text = textBuilder.toString();
	}
	
	public TextResult(String text, List<BlockComponent> blocks) {
		this.text = text;
		// The caller's block objects are added to this instance's own list, so later changes to
		// the caller's list do not affect blocks.
		this.blocks.addAll(blocks);
	}
	
	/**
	 * Shared base for blocks, lines and elements. Components built from vision Text objects get
	 * corner points but no confidence and no languages. Components built from raw values get a
	 * confidence and languages but no corner points.
	 */
	static class TextComponent {
		private final String text;
		private final Rect boundingBox;
		private final Point[] cornerPoints;
		private final Float confidence;
		private final List<LanguageCode> components;
		
		/**
		 * Constructs the single portion's processing info.
		 *
		 * @param text The processed text.
		 */
		TextComponent(final Text text) {
			Preconditions.checkNotNull(
					text, "Text to construct FirebaseVisionText classes can't be null");
			// Text from the vision library carries no confidence here, so getConfidence returns
			// null for these components.
			confidence = null;
			this.text = text.getValue();
			boundingBox = text.getBoundingBox();
			cornerPoints = text.getCornerPoints();
			// An empty list is used instead of null, so getComponents never returns null on this
			// path.
			components = Collections.emptyList();
		}
		
		private TextComponent(
				String text,
				Rect boundingBox,
				List<LanguageCode> components,
				Float confidence) {
			// Both checks throw NullPointerException, which keeps text and components non-null for
			// components built from raw values.
			Preconditions.checkNotNull(text, "Text string cannot be null");
			Preconditions.checkNotNull(components, "Text languages cannot be null");
			this.confidence = confidence;
			// No corner points are supplied on this path, so cornerPoints stays null.
			cornerPoints = null;
			this.text = text;
			this.boundingBox = boundingBox;
			this.components = components;
		}
		
		/**
		 * Returns the rectangle surrounding this portion of the text.
		 */
		public Rect getBoundingBox() {
			return boundingBox;
		}
		
		public String getText() {
			// Returns an empty string instead of null, because the Text-based constructor may
			// store a null value.
			return this.text == null ? "" : this.text;
		}
		
		public Float getConfidence() {
			return confidence;
		}
		
		public List<LanguageCode> getComponents() {
			return components;
		}
	}
	
	public static final class ElementComponent extends TextComponent {
		
		ElementComponent(Element element) {
			super(element);
		}
		
		public ElementComponent(
				String text,
				Rect boundingBox,
				List<LanguageCode> components,
				Float confidence) {
			super(text, boundingBox, components, confidence);
		}
	}
	
	public static final class LineComponent extends TextComponent {
		private final List<ElementComponent> elements;
		
		LineComponent(Line line) {
			super(line);
			elements = new ArrayList<ElementComponent>();
			// Only Element children are kept, so any other Text kinds in the line are dropped.
			for (Text component : line.getComponents()) {
				if (component instanceof Element) {
					this.elements.add(new ElementComponent(((Element) component)));
				}
			}
		}
		
		public LineComponent(
				String text,
				Rect boundingBox,
				List<LanguageCode> components,
				List<ElementComponent> elements,
				Float confidence) {
			super(text, boundingBox, components, confidence);
			// The elements list is stored as passed, so later changes by the caller are visible
			// through this line.
			this.elements = elements;
		}
	}
	
	public static final class BlockComponent extends TextComponent {
		private final List<LineComponent> lines;
		
		BlockComponent(TextBlock block) {
			super(block);
			lines = new ArrayList<LineComponent>();
			// Only Line children become LineComponents, and each one recursively collects its own
			// elements.
			for (Text component : block.getComponents()) {
				if (component instanceof Line) {
					lines.add(new LineComponent((Line) component));
				}
			}
		}
		
		public BlockComponent(
				String text,
				Rect boundingBox,
				List<LanguageCode> components,
				List<LineComponent> lines,
				Float confidence) {
			super(text, boundingBox, components, confidence);
			// The lines list is stored as given, not copied, so it stays linked to the caller's
			// list.
			this.lines = lines;
		}
	}
}
