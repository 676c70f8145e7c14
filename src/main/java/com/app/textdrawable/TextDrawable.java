/*
 * Shape drawable that fills a shape with a colour and draws a centred text string on top, with an
 * optional border in a darker shade. Instances come from a staged builder: builder() returns a
 * ShapeSelector whose round() picks an oval and returns the BuildStep, and build(text, color)
 * turns the builder's settings into a drawable whose fields are all final. Width, height and font
 * size of -1 mean they are taken from the bounds at draw time.
 */
package com.app.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

public class TextDrawable extends ShapeDrawable {

  private final String text;
  private final Paint textPaint;
  private final Paint borderPaint;
  private final RectShape shape;
  private final int color;
  private final int width;
  private final int height;
  private final float radius;
  private final int borderWidth;
  private final int fontSize;

  private TextDrawable(Builder builder) {
    super(builder.shape);

    // shape properties
    shape = builder.shape;
    height = builder.height;
    width = builder.width;
    radius = builder.radius;

    // text and color
    if (builder.allCaps) {
      text = builder.text.toUpperCase();
    } else {
      text = builder.text;
    }
    color = builder.color;
    fontSize = builder.fontSize;

    // text paint settings
    textPaint = new Paint();
    textPaint.setColor(builder.textColor);
    textPaint.setAntiAlias(true);
    textPaint.setFakeBoldText(builder.bold);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTypeface(builder.typeface);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setStrokeWidth(builder.borderWidth);

    // Border
    borderWidth = builder.borderWidth;
    borderPaint = new Paint();
    // The border uses the fill colour darkened by darken.
    borderPaint.setColor(darken(color));
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(borderWidth);

    // drawable paint color
    Paint paint = getPaint();
    paint.setColor(color);
  }

  private int darken(int color) {
    // Each channel is scaled by 0.9 and truncated, e.g. 200 becomes 180 and 255 becomes 229;
    // Color.rgb returns an opaque colour, so the input's alpha is dropped.
    int red = (int) (Color.red(color) * 0.9f);
    int green = (int) (Color.green(color) * 0.9f);
    int blue = (int) (Color.blue(color) * 0.9f);
    return Color.rgb(red, green, blue);
  }

  @Override
  public void draw(Canvas canvas) {
    // The filled shape is painted first with the colour set in the constructor, then the border,
    // then the text, so each layer sits on top of the previous one.
    super.draw(canvas);
    Rect bounds = getBounds();
    if (borderWidth > 0) {
      drawBorder(canvas);
    }

    // Translating to the bounds' top-left lets the text be placed with coordinates relative to the
    // drawable; restoreToCount undoes the translation.
    int count = canvas.save();
    canvas.translate(bounds.left, bounds.top);

    int width = this.width < 0 ? bounds.width() : this.width;
    int height = this.height < 0 ? bounds.height() : this.height;
    // With no fixed size, the font is half the shorter side, e.g. 96 by 80 bounds give a 40 px
    // font.
    int fontSize = this.fontSize < 0 ? (Math.min(width, height) / 2) : this.fontSize;
    textPaint.setTextSize(fontSize);

    // ascent is negative, so subtracting the mean of descent and ascent lowers the baseline; e.g.
    // ascent -30 and descent 8 give -11, placing the baseline 11 px below the centre so the glyphs
    // are centred vertically.
    canvas.drawText(text, width / 2, height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);

    canvas.restoreToCount(count);
  }

  private void drawBorder(Canvas canvas) {
    RectF rect = new RectF(getBounds());
    // Insetting by half the stroke keeps the stroke inside the bounds; integer division means a 3
    // px border is inset by 1.
    rect.inset(borderWidth / 2, borderWidth / 2);

    // The outline follows the shape's class; radius is used only for RoundRectShape.
    if (shape instanceof OvalShape) {
      canvas.drawOval(rect, borderPaint);
    } else if (shape instanceof RoundRectShape) {
      canvas.drawRoundRect(rect, radius, radius, borderPaint);
    } else {
      canvas.drawRect(rect, borderPaint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    // Alpha and colour filter are applied to the text paint only, not to the fill or border.
    textPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    textPaint.setColorFilter(cf);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getIntrinsicWidth() {
    // Reports -1 when no width was set, which Android treats as having no intrinsic size.
    return width;
  }

  @Override
  public int getIntrinsicHeight() {
    return height;
  }

  public static ShapeSelector builder() {
    return new Builder();
  }

  public interface ShapeSelector {
    BuildStep round();
  }

  public interface BuildStep {
    TextDrawable build(String text, int color);
  }

  public static class Builder implements ShapeSelector, BuildStep {
    private String text = "";
    private int color = Color.GRAY;
    public int textColor = Color.WHITE;
    private int borderWidth = 0;
    private int width = -1;
    private int height = -1;
    private RectShape shape = new RectShape();
    private Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private int fontSize = -1;
    private boolean bold = false;
    private boolean allCaps = false;
    public float radius;

    private Builder() {
    }
    
    @Override
    public BuildStep round() {
      // Switching to OvalShape is the only shape stage offered, so round() must be called before
      // build.
      shape = new OvalShape();
      return this;
    }

    @Override
    public TextDrawable build(String text, int color) {
      this.color = color;
      this.text = text;
      return new TextDrawable(this);
    }
  }
}
