/*
 * A plain list of Sticker items whose Lombok-generated equality and string form include the
 * elements.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Sticker;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Stickers extends ArrayList<Sticker> {
}
