/*
 * Orders members by firstSpell alone. Members with equal firstSpell compare as 0, so no other
 * field breaks ties.
 */
package com.privetix.union.view

import com.privetix.union.view.entity.Member

object MemberComparator : Comparator<Member> {
    override fun compare(o1: Member, o2: Member): Int {
        if (o1.firstSpell == o2.firstSpell) {
            return 0
        }
        return if (o1.firstSpell < o2.firstSpell) -1 else 1
    }
}
