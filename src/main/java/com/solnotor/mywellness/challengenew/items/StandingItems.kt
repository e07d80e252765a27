/*
 * Defines the rows of the challenge screens' FastAdapter lists. RankItem owns the shared standing
 * layout, its view holder and a bind helper that fills position, name and score. StandingItem and
 * TeamItem each pass their own model's fields to that helper from bindView, and TeamItem adds
 * visibility rules for position and score. StandingsHeaderItem is a separate row type whose only
 * state is whether its separator shows.
 */
package com.solnotor.mywellness.challengenew.items

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import com.solnotor.mywellness.R
import com.solnotor.mywellness.data.resource.challenge.model.IndividualStanding
import com.solnotor.mywellness.data.resource.challenge.model.TeamStanding

/** A row of a standings list: position, name and score; highlighted for the user's own. */
abstract class RankItem<Item : RankItem<Item>> : AbstractItem<Item, RankItem.ViewHolder>() {
    /**
     * Looks up the three text views once per inflated row, not on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val position: TextView = view.findViewById(R.id.standing_position)
        val name: TextView = view.findViewById(R.id.standing_name)
        val score: TextView = view.findViewById(R.id.standing_score)
    }

    override fun getViewHolder(v: View) = ViewHolder(v)
    /**
     * Both subclasses share this layout; their getType values keep them apart in the adapter.
     */
    override fun getLayoutRes(): Int = R.layout.item_challenge_standing

    protected fun bind(holder: ViewHolder, position: Int, name: String?, score: Double, own: Boolean) {
        holder.position.text = position.toString()
        holder.name.text = name.orEmpty()
        // Rounds to a whole number in the default locale: for example, 41.7 shows as 42 and 41.2
        // as 41.
        holder.score.text = String.format("%.0f", score)
        // Both weights are set explicitly because holders are recycled; otherwise bold from an
        // earlier own row would stay.
        holder.name.setTypeface(null, if (own) Typeface.BOLD else Typeface.NORMAL)
    }
}

class StandingItem(val standing: IndividualStanding, val isOwn: Boolean) : RankItem<StandingItem>() {
    override fun getType(): Int = R.id.fastadapter_standing_item_id

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        // Calls the base binding first, then fills the row from the individual standing.
        super.bindView(holder, payloads)
        bind(holder, standing.position, standing.displayName, standing.score, isOwn)
    }
}

/**
 * A team of a team challenge. The score shows once the user can see results: while the challenge
 * runs or after it ended, for a signed-in user.
 */
class TeamItem(val team: TeamStanding, val isOwn: Boolean, private val hasUser: Boolean, private val isOnGoing: Boolean,
               private val isEnded: Boolean, private val showPosition: Boolean) : RankItem<TeamItem>() {
    override fun getType(): Int = R.id.fastadapter_team_item_id

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        bind(holder, team.position, team.name, team.score, isOwn)
        // Visibility is set both ways on every bind, because holders are recycled.
        holder.position.visibility = if (showPosition) View.VISIBLE else View.GONE
        // INVISIBLE keeps the score's space, so names line up whether or not scores show.
        holder.score.visibility = if (hasUser && (isOnGoing || isEnded)) View.VISIBLE else View.INVISIBLE
    }
}

/** The row that sets the user's own standing apart from the top of the list. */
class StandingsHeaderItem : AbstractItem<StandingsHeaderItem, StandingsHeaderItem.ViewHolder>() {
    /**
     * Off until withSeparator turns it on.
     */
    private var separator = false

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Returns the item itself so it can be chained.
     */
    fun withSeparator(separator: Boolean) = apply { this.separator = separator }

    override fun getViewHolder(v: View) = ViewHolder(v)
    override fun getLayoutRes(): Int = R.layout.item_challenge_standings_header
    override fun getType(): Int = R.id.fastadapter_standings_header_item_id

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.itemView.findViewById<View>(R.id.standing_separator).visibility = if (separator) View.VISIBLE else View.GONE
    }
}
